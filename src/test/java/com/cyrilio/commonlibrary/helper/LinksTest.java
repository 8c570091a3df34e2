/*
 * Robolectric tests for opening links from the home, menu, index and test page bridges, through
 * LinkOpenHelper both with and without the matching apps installed, and through openUrlInChrome.
 * Apps are installed on Robolectric's shadow PackageManager. Each opened link is checked by taking
 * the next started activity intent and reading its data string.
 */
package com.cyrilio.commonlibrary.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.cyrilio.commonlibrary.jsinterface.MenuPageJSActivity;
import com.cyrilio.commonlibrary.jsinterface.TestPageJSActivity;
import com.cyrilio.commonlibrary.utils.GlobalUtils;
import com.cyrilio.jeepapers.AppStart;
import com.cyrilio.jeepapers.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinksTest {

    private static final String VIDEO = "https://www.youtube.com/watch?v=jeevideo02";

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = AppStart.start().get();
    }

    /**
     * Registering the package makes getPackageInfo succeed for it, which the code under test
     * treats as the app being present, as openUrlInChrome does.
     */
    private void install(String packageName) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(packageInfo);
    }

    private String opened() {
        // Queued work runs first so the activity start has happened. getNextStartedActivity
        // removes the intent it returns, so each call checks exactly one start.
        AppStart.idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private String openLink(String url) {
        LinkOpenHelper.openLink(activity, url);
        return opened();
    }

    @Test
    public void everyPageOpensYouTubeAndLinks() {
        AppStart.home(activity).openYouTube(VIDEO);
        assertEquals(VIDEO, opened());
        MenuPageJSActivity menu = AppStart.menu(activity);
        menu.openYouTube(VIDEO);
        assertEquals(VIDEO, opened());
        menu.openShareLink("https://content.example/jee");
        assertEquals("https://content.example/jee", opened());

        AppStart.home(activity).loadIndexPage("exams/jee/physics/", "Kinematics", "jee_physics_1", "exams", "false");
        AppStart.index(activity).openYouTube(VIDEO);
        assertEquals(VIDEO, opened());
        AppStart.index(activity).loadTestPage("JEE Main 2024 Kinematics", "exams/jee/physics/tests/", "kinematics", "json", "learn", "");
        TestPageJSActivity test = AppStart.test(activity);
        // The video app is installed only here, so the earlier opens passed the URL through
        // unchanged. From now on the watch link becomes an app URI holding only the v value, and
        // the t parameter is dropped.
        install("com.google.android.youtube");
        test.openYouTube(VIDEO + "&t=42");
        assertEquals("vnd.youtube:jeevideo02", opened());
        test.openUrlInChrome("https://content.example/jee");
        assertEquals("https://content.example/jee", opened());
    }

    @Test
    public void linksOpenInTheirAppWhenItIsInstalled() {
        for (String app : new String[]{"com.facebook.katana", "com.google.android.youtube", "com.twitter.android",
                "com.instagram.android", "com.linkedin.android", "com.android.chrome"}) {
            install(app);
        }
        // With every app installed, these assertions fix which links get an app scheme and which
        // keep their web URL, such as the channel handle and the fourth link.
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/jeepapers", openLink("https://www.facebook.com/jeepapers"));
        assertEquals("vnd.youtube:jeevideo02", openLink(VIDEO));
        assertEquals("https://www.youtube.com/@jeepapers", openLink("https://www.youtube.com/@jeepapers"));
        assertEquals("https://twitter.com/jeepapers", openLink("https://twitter.com/jeepapers"));
        assertEquals("http://instagram.com/_u/jeepapers", openLink("https://www.instagram.com/jeepapers"));
        assertEquals("linkedin://profile/jeepapers", openLink("https://www.linkedin.com/in/jeepapers"));
        openInChrome("com.android.chrome");
    }

    @Test
    public void linksOpenInTheBrowserWithoutTheirApp() {
        for (String url : new String[]{"https://www.facebook.com/jeepapers", VIDEO, "https://twitter.com/jeepapers",
                "https://www.instagram.com/jeepapers", "https://www.linkedin.com/in/jeepapers", "https://content.example/jee"}) {
            assertEquals(url, openLink(url));
        }
        // null expects the intent to carry no package, since the preferred browser is not
        // installed in this test.
        openInChrome(null);
    }

    private void openInChrome(String expectedPackage) {
        GlobalUtils.openUrlInChrome(activity, "https://content.example/jee");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://content.example/jee", intent.getDataString());
        assertEquals(expectedPackage, intent.getPackage());
    }
}
