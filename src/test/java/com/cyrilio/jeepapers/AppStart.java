/*
 * Builds a started MainActivity for the tests: files under stubs/cdn are placed in the app's files
 * directory, the package is given a signature, and Robolectric then runs the activity through
 * setup. The remaining helpers reach into a started activity by view id: a WebView, the last HTML
 * loaded into it, and the Java object each page registered for its script. start must come first,
 * since those helpers expect the views and interfaces that setup creates.
 */
package com.cyrilio.jeepapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.Signature;
import android.os.Looper;
import android.webkit.WebView;

import com.cyrilio.commonlibrary.R;
import com.cyrilio.commonlibrary.jsinterface.HomePageJSActivity;
import com.cyrilio.commonlibrary.jsinterface.IndexPageJSActivity;
import com.cyrilio.commonlibrary.jsinterface.MenuPageJSActivity;
import com.cyrilio.commonlibrary.jsinterface.TestPageJSActivity;

import net.lingala.zip4j.ZipFile;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The host's part of a start under Robolectric: the content of stubs/cdn (the CDN's stand-in) in the
 * app's download cache, a signed package, then MainActivity as Android starts it.
 */
public class AppStart {

    /**
     * A relative path, so it resolves against the directory the tests run in.
     */
    public static final Path CDN = new File("stubs/cdn").toPath();

    public static ActivityController<MainActivity> start() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // Content and signature go in before setup, so the activity's first load finds both.
        placeContent(context);
        signPackage(context);
        // setup runs create, start, postCreate, resume and visible in that order, as a launch
        // does.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    // menu.json and home.json lie plain at the top of the cache, as FileUtils names them; every
    // other file is served as a zip archive and lies under its CDN path.
    public static void placeContent(Context context) throws IOException {
        List<Path> files;
        // The walk stream is closed by try-with-resources, and only regular files are kept, not
        // folders.
        try (Stream<Path> walk = Files.walk(CDN)) {
            files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        for (Path file : files) {
            String name = file.getFileName().toString();
            if (name.equals("menu.json") || name.equals("home.json")) {
                // Copied as is, replacing any copy left from an earlier start.
                Files.copy(file, new File(context.getFilesDir(), name).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                // The path below stubs/cdn is kept, so a file at a/b.json becomes an archive at
                // a/b.json in the files directory.
                File zip = new File(context.getFilesDir(), CDN.relativize(file).toString());
                zip.getParentFile().mkdirs();
                // Removed first, because zip4j adds entries to an archive that already exists.
                zip.delete();
                try (ZipFile zipFile = new ZipFile(zip)) {
                    // Added with default parameters, so the entry is not encrypted and takes the
                    // file's name.
                    zipFile.addFile(file.toFile());
                }
            }
        }
    }

    // Robolectric leaves a package unsigned, which a device never does.
    public static void signPackage(Context context) {
        // Edits the package info that the PackageManager hands out, so later reads of its
        // signatures find this one entry.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature("0a1b2c3d")};
    }

    public static WebView webView(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static String page(Activity activity, int id) {
        // Returns the data of the last loadDataWithBaseURL call on that view, which is how the
        // pages are built in Java.
        return shadowOf(webView(activity, id)).getLastLoadDataWithBaseURL().data;
    }

    // The pages' Java interfaces, which their scripts call.
    public static HomePageJSActivity home(Activity activity) {
        // The name must match the one the page registered with addJavascriptInterface, and the
        // cast expects the class that page uses.
        return (HomePageJSActivity) shadowOf(webView(activity, R.id.homeWebView)).getJavascriptInterface("homePageJSInterface");
    }

    public static MenuPageJSActivity menu(Activity activity) {
        return (MenuPageJSActivity) shadowOf(webView(activity, R.id.leftmenuweb)).getJavascriptInterface("menuPageJSInterface");
    }

    public static IndexPageJSActivity index(Activity activity) {
        return (IndexPageJSActivity) shadowOf(webView(activity, R.id.indexWebView)).getJavascriptInterface("indexPageJSInterface");
    }

    public static TestPageJSActivity test(Activity activity) {
        return (TestPageJSActivity) shadowOf(webView(activity, R.id.testsWebView)).getJavascriptInterface("testPageJSInterface");
    }

    public static void openChapter(Activity activity, String path, String title, String saveKey, String type) {
        // Loads the index through the home interface, then idles so queued work finishes before
        // the caller looks at the index.
        home(activity).loadIndexPage(path, title, saveKey, type, "false");
        idle();
    }

    public static void idle() {
        // Runs every task due on the main looper, posted UI work and toasts included.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
