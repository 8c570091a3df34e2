package com.cyrilio.jeepapers;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyrilio.commonlibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Starts the app (README): MainActivity with stubs/cdn in its download cache. Prints what it shows
 * and writes the home and drawer pages that Java built to target/start/ (open them with
 * src/main/assets/ as their base).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = AppStart.start().get();
        // Work posted during start runs before the pages are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The output lands under the working directory.
        File out = new File("target/start");
        out.mkdirs();
        Files.write(new File(out, "home.html").toPath(), AppStart.page(activity, R.id.homeWebView).getBytes(StandardCharsets.UTF_8));
        Files.write(new File(out, "menu.html").toPath(), AppStart.page(activity, R.id.leftmenuweb).getBytes(StandardCharsets.UTF_8));
        System.out.println("Started " + activity.getClass().getName() + ": \"" + activity.getSupportActionBar().getTitle()
                + "\", home and drawer pages in " + out.getAbsolutePath());
    }
}
