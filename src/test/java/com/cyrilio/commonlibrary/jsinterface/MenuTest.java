/*
 * Drives the drawer menu's Java interface and checks what each action leaves behind: a test saved
 * before Home, a saved theme that restarts the activity into its style and stylesheet, night mode
 * overriding a saved theme, and rate and share intents from both the drawer and the options menu.
 * Each test starts from a fresh MainActivity built by AppStart, so the content files are on disk
 * before the pages load. The drawer helpers open the drawer without animation and then read
 * DrawerLayout's private open state by reflection.
 */
package com.cyrilio.commonlibrary.jsinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.cyrilio.commonlibrary.R;
import com.cyrilio.commonlibrary.constants.KConstants;
import com.cyrilio.commonlibrary.constants.SConstants;
import com.cyrilio.commonlibrary.utils.ThemeUtils;
import com.cyrilio.jeepapers.AppStart;
import com.cyrilio.jeepapers.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Kept so a test can fetch the activity again after a restart; controller.get() then returns
     * the new instance, not the one held in activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        controller = AppStart.start();
        activity = controller.get();
    }

    /**
     * Opens the start-side drawer with animate set to false, so no animation has to run before the
     * menu actions close it again.
     */
    private void openDrawer() {
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
    }

    // Robolectric's WebView measures nothing, so the drawer can't slide: it is asked to close, as
    // DrawerLayout marks it (LayoutParams.FLAG_IS_CLOSING), or closed.
    private boolean drawerClosing() {
        // openState is a private field of DrawerLayout.LayoutParams, read here from the drawer
        // child itself, the leftmenuweb view.
        int openState = ReflectionHelpers.getField(activity.findViewById(R.id.leftmenuweb).getLayoutParams(), "openState");
        // DrawerLayout's flags are 1 for opened, 2 for opening and 4 for closing, so a drawer
        // still marked opened but asked to close (1 | 4 = 5) returns true, while 1 alone returns
        // false.
        return openState == 0 || (openState & 4) != 0;
    }

    /**
     * Resolves colorPrimary from the given activity's own theme, so it reflects the style that
     * instance was created with; 0 comes back if the theme sets none.
     */
    private int primaryColor(Activity activity) {
        TypedArray typedArray = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorPrimary});
        int color = typedArray.getColor(0, 0);
        // The TypedArray is recycled once its one value is read, as the platform requires.
        typedArray.recycle();
        return color;
    }

    @Test
    public void homeSavesTheTestAndShowsHome() {
        // Moves from home to a chapter index and then into a test, so a test page is the one
        // showing when Home is chosen from the drawer.
        AppStart.home(activity).loadIndexPage("exams/jee/physics/", "Kinematics", "jee_physics_1", "exams", "false");
        AppStart.index(activity).loadTestPage("JEE Main 2024 Kinematics", "exams/jee/physics/tests/", "kinematics", "json", "learn", "");
        openDrawer();
        AppStart.menu(activity).loadHomeAction();

        // Leaving a test first asks the test page's script to save its data, and that call is the
        // last script evaluated on the tests WebView.
        assertEquals("saveTestData();", shadowOf(AppStart.webView(activity, R.id.testsWebView)).getLastEvaluatedJavascript());
        assertEquals(KConstants.HOME_SCREEN, SConstants.CURRENT_SCREEN);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.homeWebView).getVisibility());
        assertEquals("JEE Papers", activity.getSupportActionBar().getTitle());
        assertTrue(drawerClosing());
    }

    @Test
    public void themeIsSavedAndTheAppRestartsInIt() {
        openDrawer();
        // Choosing a theme closes the drawer at once, before the queued restart runs.
        AppStart.menu(activity).loadTheme(KConstants.THEME_BLUE);
        assertTrue(drawerClosing());
        // Runs what loadTheme queued on the main looper, including the restart that the checks
        // below depend on.
        AppStart.idle();

        // The preference holds the lowercase theme name; the empty default makes a missing key
        // fail the comparison.
        assertEquals("blue", activity.getSharedPreferences(KConstants.GSettings, Activity.MODE_PRIVATE).getString(KConstants.SAVED_THEME, ""));
        MainActivity restarted = controller.get();
        // Recreation gives the controller a new instance, so the old activity reference must not
        // be used for the checks that follow.
        assertTrue(restarted != activity);
        assertEquals(0xFF1565C0, primaryColor(restarted));
        // Both pages are rebuilt in Java with the saved theme's stylesheet linked.
        assertTrue(AppStart.page(restarted, R.id.homeWebView).contains("href='./themes/blue.css'"));
        assertTrue(AppStart.page(restarted, R.id.leftmenuweb).contains("href='./themes/blue.css'"));
    }

    @Test
    public void nightModeUsesTheDarkThemeWhateverIsSaved() throws Exception {
        // Blue is saved first so the test shows that night mode wins over a stored choice.
        activity.getSharedPreferences(KConstants.GSettings, Activity.MODE_PRIVATE).edit().putString(KConstants.SAVED_THEME, "blue").commit();
        // The +night qualifier switches the configuration before a second activity is started.
        RuntimeEnvironment.setQualifiers("+night");
        // A new start, separate from the one built in setUp, so its onCreate sees the night
        // configuration.
        MainActivity night = AppStart.start().get();

        assertTrue(SConstants.isNightMode);
        assertEquals(0xFF212121, primaryColor(night));
        assertTrue(AppStart.page(night, R.id.homeWebView).contains("href='./themes/dark.css'"));
    }

    @Test
    public void rateAndShareFromTheDrawerAndTheOptionsMenu() {
        openDrawer();
        // getNextStartedActivity consumes the intent it returns, so each assertion sees only the
        // intent started just before it.
        AppStart.menu(activity).loadRateAction();
        assertTrue(drawerClosing());
        assertEquals(KConstants.RATE_URL + "com.cyrilio.jeepapers", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.menu_RateApp);
        assertEquals(KConstants.RATE_URL + "com.cyrilio.jeepapers", shadowOf(activity).getNextStartedActivity().getDataString());

        AppStart.menu(activity).loadShareAction();
        // Share starts a chooser, and the ACTION_SEND intent it wraps sits in the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(KConstants.SHARE_TEXT + "com.cyrilio.jeepapers", share.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(activity).clickMenuItem(R.id.menu_ShareApp);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void savedThemeNamesPickTheirStyleAndStylesheet() {
        // Each name pairs by index with the style at the same position; other, with no style of
        // its own, maps to the base Theme_CustomLibrary.
        String[] names = {"blue", "red", "grey", "dark", "green", "olive", "gold", "cafe", "crimson", "violet", "other"};
        int[] styles = {R.style.Theme_CustomLibrary_Blue, R.style.Theme_CustomLibrary_Red, R.style.Theme_CustomLibrary_Grey,
                R.style.Theme_CustomLibrary_Dark, R.style.Theme_CustomLibrary_Green, R.style.Theme_CustomLibrary_Olive,
                R.style.Theme_CustomLibrary_Gold, R.style.Theme_CustomLibrary_Cafe, R.style.Theme_CustomLibrary_Crimson,
                R.style.Theme_CustomLibrary_Violet, R.style.Theme_CustomLibrary};
        // Before any theme is saved, the HTML theme is the default one.
        assertEquals(KConstants.THEME_DEFAULT, ThemeUtils.getHTMLTheme(activity));
        for (int i = 0; i < names.length; i++) {
            activity.getSharedPreferences(KConstants.GSettings, Activity.MODE_PRIVATE).edit().putString(KConstants.SAVED_THEME, names[i]).commit();
            // setSavedTheme reads the preference just written and applies its style to the
            // activity.
            ThemeUtils.setSavedTheme(activity);
            // getThemeResId is not public, so it is called by reflection to read the style
            // actually set; the name labels any failure.
            assertEquals(names[i], styles[i], (int) ReflectionHelpers.callInstanceMethod(activity, "getThemeResId"));
            // The stylesheet name returned is the saved name itself, other included.
            assertEquals(names[i], ThemeUtils.getHTMLTheme(activity));
        }
    }
}
