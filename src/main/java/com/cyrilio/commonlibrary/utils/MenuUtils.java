/*
 * Activity helpers for the toolbar menu and the theme. The rate and share items open a rating page
 * or a share chooser built from the app's package name. A theme picked in an HTML page is stored
 * in preferences before the activity is recreated.
 */
package com.cyrilio.commonlibrary.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilio.commonlibrary.R;
import com.cyrilio.commonlibrary.constants.KConstants;
import com.cyrilio.commonlibrary.constants.SConstants;

public class MenuUtils {

    private static String TAG = "MenuUtils";

    public static void handleMenuOptions(MenuItem item, AppCompatActivity activity) {
        // Ids other than the rate and share items are ignored here, so the caller has to handle
        // the rest.
        int id = item.getItemId();
        if (id == R.id.menu_RateApp) {
            rateActionCalled(activity);
        } else if (id == R.id.menu_ShareApp) {
            shareActionCalled(activity);
        }
    }

    public static void setThemeFromHTML(AppCompatActivity activity, String theme) {
        if (SConstants.isDebug)
            Log.e(TAG, "Theme selected >> " + theme);
        SharedPreferences.Editor editor = activity.getSharedPreferences(KConstants.GSettings, Activity.MODE_PRIVATE).edit();
        editor.putString(KConstants.SAVED_THEME, theme);
        // apply writes to disk later but updates the in-memory preferences at once, so the
        // recreated activity already reads the new SAVED_THEME.
        editor.apply();
        activity.recreate();
    }

    public static void rateActionCalled(AppCompatActivity activity) {
        try {
            // If nothing handles RATE_URL plus the package name, a second intent with
            // PLAY_STORE_URL is tried. An exception from that second start is not caught here.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(KConstants.RATE_URL + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(KConstants.PLAY_STORE_URL + activity.getPackageName())));
        }
    }

    public static void shareActionCalled(AppCompatActivity activity) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(KConstants.SHARE_MIME_TYPE);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, KConstants.shareSubject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, KConstants.SHARE_TEXT + activity.getPackageName());
        activity.startActivity(Intent.createChooser(shareIntent, KConstants.SHARE_TITLE));
    }
}
