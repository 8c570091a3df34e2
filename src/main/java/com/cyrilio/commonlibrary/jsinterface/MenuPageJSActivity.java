/*
 * Handles the calls that the side-menu WebView makes through the JavaScript bridge: theme change,
 * YouTube, rating, home, sharing and link opening. Every method posts its work to the UI thread
 * with runOnUiThread. Each one also closes the drawer through CommonActivityHelper, after the
 * action or, for openShareLink, before it.
 */
package com.cyrilio.commonlibrary.jsinterface;

import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilio.commonlibrary.R;
import com.cyrilio.commonlibrary.constants.SConstants;
import com.cyrilio.commonlibrary.entry.CommonActivityHelper;
import com.cyrilio.commonlibrary.helper.LinkOpenHelper;
import com.cyrilio.commonlibrary.utils.GlobalUtils;
import com.cyrilio.commonlibrary.utils.MenuUtils;
import com.cyrilio.commonlibrary.utils.ScreenUtils;
import com.cyrilio.commonlibrary.utils.WebViewUtils;

public class MenuPageJSActivity {

    private AppCompatActivity menuPageActivity;
    private CommonActivityHelper commonActivityHelper;
    private static String TAG = "MenuPageJSActivity";

    public MenuPageJSActivity(AppCompatActivity activity, CommonActivityHelper commonActivityHelper) {
        this.menuPageActivity = activity;
        this.commonActivityHelper = commonActivityHelper;
    }

    /**
     * The spinner is shown before the theme is applied from the page's input string. The debug log
     * runs on the bridge thread and may print before the Runnable executes.
     */
    @JavascriptInterface
    public void loadTheme(final String input) {
        menuPageActivity.runOnUiThread(new Runnable() {
            public void run() {
                menuPageActivity.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                MenuUtils.setThemeFromHTML(menuPageActivity, input);
                commonActivityHelper.closeDrawer();
            }
        });
        if (SConstants.isDebug) {
            Log.e(TAG, "Menu page Activity  >>" + input);
        }
    }

    @JavascriptInterface
    public void openYouTube(final String url) {
        menuPageActivity.runOnUiThread(new Runnable() {
            public void run() {
                GlobalUtils.watchYoutubeVideo(menuPageActivity, url);
                commonActivityHelper.closeDrawer();
            }
        });
    }

    @JavascriptInterface
    public void loadRateAction() {
        menuPageActivity.runOnUiThread(new Runnable() {
            public void run() {
                MenuUtils.rateActionCalled(menuPageActivity);
                commonActivityHelper.closeDrawer();
            }
        });
    }

    /**
     * The current WebView state is saved before switching to the home screen. The title is reset
     * to the app name, and the search item, when it exists, is hidden.
     */
    @JavascriptInterface
    public void loadHomeAction() {
        menuPageActivity.runOnUiThread(new Runnable() {
            public void run() {
                WebViewUtils.saveCurrentState(menuPageActivity);
                if (commonActivityHelper.searchButton != null) {
                    commonActivityHelper.searchButton.setVisible(false);
                }
                menuPageActivity.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                commonActivityHelper.setActionBarTitle(menuPageActivity.getString(R.string.app_name));
                ScreenUtils.showHomeScreen(menuPageActivity);
                commonActivityHelper.closeDrawer();
            }
        });
    }

    @JavascriptInterface
    public void loadShareAction() {
        menuPageActivity.runOnUiThread(new Runnable() {
            public void run() {
                MenuUtils.shareActionCalled(menuPageActivity);
                commonActivityHelper.closeDrawer();
            }
        });
    }

    /**
     * The drawer is closed before the link opens, so it is already shut when control returns to
     * this screen.
     */
    @JavascriptInterface
    public void openShareLink(final String input) {
        menuPageActivity.runOnUiThread(new Runnable() {
            public void run() {
                commonActivityHelper.closeDrawer();
                LinkOpenHelper.openLink(menuPageActivity, input);
            }
        });
        if (SConstants.isDebug) {
            Log.e(TAG, "Menu page Activity  >>" + input);
        }

    }
}
