/*
 * Picks the activity theme, and the theme name passed to HTML content, from two inputs: the system
 * night-mode setting and a theme name saved under KConstants.SAVED_THEME in the
 * KConstants.GSettings preferences. Night mode takes precedence in both methods and selects the
 * dark theme. setSavedTheme refreshes SConstants.isNightMode, while getHTMLTheme only reads that
 * flag, so its answer follows the last setSavedTheme call.
 */
package com.cyrilio.commonlibrary.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilio.commonlibrary.R;
import com.cyrilio.commonlibrary.constants.KConstants;
import com.cyrilio.commonlibrary.constants.SConstants;

public class ThemeUtils {
    private static String TAG = "ThemeUtils";

    public static void setSavedTheme(AppCompatActivity activity) {
        if (SConstants.isDebug)
            Log.e(TAG, "Inside Set Saved Theme method call >> ");
        // Runs first so that isNightMode reflects the current configuration before the branch
        // below and before any later getHTMLTheme call.
        setDayOrNightMode(activity);
        if (SConstants.isNightMode) {
            // setTheme affects only views inflated afterwards, so this method belongs before
            // setContentView.
            activity.setTheme(R.style.Theme_CustomLibrary_Dark);
        } else {
            SharedPreferences sharedPreferences = activity.getSharedPreferences(KConstants.GSettings, Activity.MODE_PRIVATE);
            // With no saved name, setTheme is not called at all and the theme declared for the
            // activity stays. A saved but unrecognized name falls to the default case below.
            if (sharedPreferences.contains(KConstants.SAVED_THEME)) {
                String savedTheme = sharedPreferences.getString(KConstants.SAVED_THEME, "");
                switch (savedTheme) {
                    case KConstants.THEME_BLUE:
                        activity.setTheme(R.style.Theme_CustomLibrary_Blue);
                        break;
                    case KConstants.THEME_RED:
                        activity.setTheme(R.style.Theme_CustomLibrary_Red);
                        break;
                    case KConstants.THEME_GREY:
                        activity.setTheme(R.style.Theme_CustomLibrary_Grey);
                        break;
                    case KConstants.THEME_DARK:
                        activity.setTheme(R.style.Theme_CustomLibrary_Dark);
                        break;
                    case KConstants.THEME_GREEN:
                        activity.setTheme(R.style.Theme_CustomLibrary_Green);
                        break;
                    case KConstants.THEME_OLIVE:
                        activity.setTheme(R.style.Theme_CustomLibrary_Olive);
                        break;
                    case KConstants.THEME_GOLD:
                        activity.setTheme(R.style.Theme_CustomLibrary_Gold);
                        break;
                    case KConstants.THEME_CAFE:
                        activity.setTheme(R.style.Theme_CustomLibrary_Cafe);
                        break;
                    case KConstants.THEME_CRIMSON:
                        activity.setTheme(R.style.Theme_CustomLibrary_Crimson);
                        break;
                    case KConstants.THEME_VIOLET:
                        activity.setTheme(R.style.Theme_CustomLibrary_Violet);
                        break;
                    default:
                        activity.setTheme(R.style.Theme_CustomLibrary);
                }
            }
        }
    }

    private static void setDayOrNightMode(AppCompatActivity activity) {
        Configuration configuration = activity.getResources().getConfiguration();
        // Masking keeps only the night bits of uiMode, and the three cases cover every value of
        // that mask, so isNightMode is assigned on each call.
        int nightModeFlags = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                SConstants.isNightMode = true;
                break;
            case Configuration.UI_MODE_NIGHT_NO:
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                SConstants.isNightMode = false;
                break;
        }
    }

    public static String getHTMLTheme(AppCompatActivity activity) {
        String htmlTheme;
        SharedPreferences sharedPreferences = activity.getSharedPreferences(KConstants.GSettings, Activity.MODE_PRIVATE);
        if (SConstants.isNightMode) {
            htmlTheme = KConstants.THEME_DARK;
        } else {
            // Returns the saved text unchecked, so an unknown name reaches the HTML unchanged,
            // while setSavedTheme would map it to the base style. With no saved key, THEME_DEFAULT
            // is used.
            if (sharedPreferences.contains(KConstants.SAVED_THEME)) {
                htmlTheme = sharedPreferences.getString(KConstants.SAVED_THEME, "");
            }else
                htmlTheme = KConstants.THEME_DEFAULT;
        }
        return htmlTheme;
    }
}
