/*
 * Exposes methods to JavaScript in a WebView so a page can ask the hosting activity to open an
 * index page or a YouTube video. WebView calls @JavascriptInterface methods on a background
 * thread, so each method posts its view work to the activity's UI thread. loadIndexPage writes its
 * shared SConstants fields right away, on the calling thread.
 */
package com.cyrilio.commonlibrary.jsinterface;

import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilio.commonlibrary.R;
import com.cyrilio.commonlibrary.constants.SConstants;
import com.cyrilio.commonlibrary.entry.CommonActivityHelper;
import com.cyrilio.commonlibrary.utils.GlobalUtils;
import com.cyrilio.commonlibrary.utils.ScreenUtils;
import com.cyrilio.commonlibrary.utils.WebViewUtils;

public class HomePageJSActivity {

    private static String TAG = "HomePageJSActivity";
    private AppCompatActivity activity;
    private CommonActivityHelper helper;

    public HomePageJSActivity(AppCompatActivity activity, CommonActivityHelper helper) {
        this.activity = activity;
        this.helper = helper;
    }

    /**
     * Stores the save key, data type and common flag in static SConstants fields before the posted
     * UI work runs. isCommon becomes true only for the string true in any letter case; any other
     * value, null included, gives false.
     */
    @JavascriptInterface
    public void loadIndexPage(String path, String screenName, String saveKey, String type, String isCommon) {
        if (SConstants.isDebug) {
            Log.e(TAG, "Path >>" + path + " for " + screenName + " with savekey = " + saveKey + "data type" + type);
        }
        SConstants.CURRENT_SAVE_KEY = saveKey;
        SConstants.CURRENT_TYPE_NOTES_EXAMS_DOWNLOAD = type;
        SConstants.ISCOMMON = Boolean.parseBoolean(isCommon);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The progress bar is shown and the home WebView hidden before the index WebView
                // starts loading.
                activity.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.homeWebView).setVisibility(View.GONE);
                WebViewUtils.loadIndexPageWebView(path, activity, helper);
                // The title is kept in SConstants as well as being passed to the action bar.
                SConstants.TITLE_OF_INDEX_PAGE = screenName;
                helper.setActionBarTitle(SConstants.TITLE_OF_INDEX_PAGE);
                ScreenUtils.showIndexScreen(activity);

            }
        });
    }

    /**
     * Forwards the link unchanged to GlobalUtils.watchYoutubeVideo on the UI thread.
     */
    @JavascriptInterface
    public void openYouTube(final String link) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GlobalUtils.watchYoutubeVideo(activity, link);
            }
        });
    }


}
