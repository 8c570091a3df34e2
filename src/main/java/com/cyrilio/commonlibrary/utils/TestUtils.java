/*
 * Builds the URL and preference keys for the current test from static fields in SConstants, and
 * loads that test into the tests web view. Every key and file name follows one pattern: action
 * type, save key and test file name joined by hyphens, with the language appended only when it is
 * longer than one character and not "en". The loading methods set the action bar title and
 * SConstants.CURRENT_SCREEN, and loadExam also switches into history mode before loading. All
 * SConstants fields are read at call time.
 */
package com.cyrilio.commonlibrary.utils;

import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilio.commonlibrary.R;
import com.cyrilio.commonlibrary.constants.KConstants;
import com.cyrilio.commonlibrary.constants.SConstants;
import com.cyrilio.commonlibrary.entry.CommonActivityHelper;
import com.cyrilio.commonlibrary.helper.AdManager;

public class TestUtils {
    private static String TAG = "TestUtils";

    public static void loadTestPageHere(AppCompatActivity activity, CommonActivityHelper commonActivityHelper) {
        loadTestDataHere(activity, commonActivityHelper);
        commonActivityHelper.setActionBarTitle(SConstants.CURRENT_TEST_TITLE);
    }

    public static void loadTestDataHere(AppCompatActivity activity, CommonActivityHelper commonActivityHelper) {
        // Example: path "tests/", file name "f" with language "fr" and type "html" give
        // "tests/f_fr.html". A null field is concatenated as the text "null".
        String url = SConstants.CURRENT_TEST_PATH + getFileName() + "." + SConstants.CURRENT_TEST_DATA_TYPE;
        if (SConstants.isDebug)
            Log.e(TAG, url);

        WebViewUtils.loadTestPageWebView(url, activity, commonActivityHelper);
        // Recorded after the WebView load has started, matching the value
        // ScreenUtils.showTestScreen writes.
        SConstants.CURRENT_SCREEN = KConstants.TESTS_SCREEN;
    }

    public static String getFileName() {
        String fileName = SConstants.CURRENT_TEST_FILE_NAME;
        // A null, one-character or "en" language leaves the base name as it is, so English uses
        // the unsuffixed file, while "fr" turns "f" into "f_fr".
        if (SConstants.CURRENT_TEST_LANGUAGE != null && SConstants.CURRENT_TEST_LANGUAGE.length() > 1 && !SConstants.CURRENT_TEST_LANGUAGE.equals("en")) {
            fileName = fileName + "_" + SConstants.CURRENT_TEST_LANGUAGE;
        }
        return fileName;
    }

    public static String getSaveKey() {
        // With action "T", save key "S", file "f" and language "fr", this gives "T-S-f_fr".
        String saveKey = SConstants.CURRENT_TEST_ACTION_TYPE + "-" + SConstants.CURRENT_SAVE_KEY + "-" + SConstants.CURRENT_TEST_FILE_NAME;
        if (SConstants.CURRENT_TEST_LANGUAGE != null && SConstants.CURRENT_TEST_LANGUAGE.length() > 1 && !SConstants.CURRENT_TEST_LANGUAGE.equals("en")) {
            saveKey = saveKey + "_" + SConstants.CURRENT_TEST_LANGUAGE;
        }
        return saveKey;
    }

    public static String getSaveKeyFullTestFinish() {
        String saveKey = SConstants.CURRENT_TEST_ACTION_TYPE + "-" + SConstants.CURRENT_SAVE_KEY + "-" + SConstants.CURRENT_TEST_FILE_NAME;
        if (SConstants.CURRENT_TEST_LANGUAGE != null && SConstants.CURRENT_TEST_LANGUAGE.length() > 1 && !SConstants.CURRENT_TEST_LANGUAGE.equals("en")) {
            saveKey = saveKey + "_" + SConstants.CURRENT_TEST_LANGUAGE;
        }
        // This is the getSaveKey value with "-" and the finished-status constant appended, so both
        // entries can exist side by side.
        saveKey += "-" + KConstants.CURRENT_FULL_TEST_STATUS_FINISHED;
        return saveKey;
    }

    public static String getPercentageKey() {
        // Yields "P-T-S-f_fr-T", or "P-T-S-f-T" without a language suffix; the action type appears
        // twice in both forms.
        String percentageKey = "P-" + SConstants.CURRENT_TEST_ACTION_TYPE + "-" + SConstants.CURRENT_SAVE_KEY + "-" + SConstants.CURRENT_TEST_FILE_NAME;
        if (SConstants.CURRENT_TEST_LANGUAGE != null && SConstants.CURRENT_TEST_LANGUAGE.length() > 1 && !SConstants.CURRENT_TEST_LANGUAGE.equals("en")) {
            percentageKey = percentageKey + "_" + SConstants.CURRENT_TEST_LANGUAGE + "-" + SConstants.CURRENT_TEST_ACTION_TYPE;
        } else
            percentageKey += "-" + SConstants.CURRENT_TEST_ACTION_TYPE;
        return percentageKey;
    }

    public static String getPercentageKeyForIndex(String fileName, String actionType, String language) {
        // Uses the same layout as getPercentageKey but takes its values from the arguments, with
        // only the save key read from SConstants. Passing the current file, action and language
        // therefore reproduces getPercentageKey.
        String percentageKey = "P-" + actionType + "-" + SConstants.CURRENT_SAVE_KEY + "-" + fileName;
        if (language != null && language.length() > 1 && !language.equals("en")) {
            percentageKey = percentageKey + "_" + language + "-" + actionType;
        } else
            percentageKey += "-" + actionType;
        return percentageKey;
    }

    public static String getHistoryTestKey() {
        String saveKey = SConstants.CURRENT_TEST_ACTION_TYPE + "-" + SConstants.CURRENT_SAVE_KEY + "-" + SConstants.CURRENT_TEST_FILE_NAME;
        if (SConstants.CURRENT_TEST_LANGUAGE != null && SConstants.CURRENT_TEST_LANGUAGE.length() > 1 && !SConstants.CURRENT_TEST_LANGUAGE.equals("en")) {
            // Joins the language with a hyphen rather than the underscore that getSaveKey uses,
            // giving "H-T-S-f-fr" for the example values.
            saveKey = saveKey + "-" + SConstants.CURRENT_TEST_LANGUAGE;
        }
        saveKey = "H-" + saveKey;
        return saveKey;
    }


    public static void loadExam(AppCompatActivity activity, CommonActivityHelper commonActivityHelper, String selectedHistoryKey) {
        // Show interstitial ad
        AdManager.showInterstitialAd(activity);

        // progressBar is looked up without a null check, so the layout must contain it. It is
        // shown here, and ScreenUtils.showTestScreen leaves it visible.
        activity.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        Log.e(TAG, "Selected Key to load Exams is " + selectedHistoryKey);
        // The history status and key are stored before loadTestDataHere starts the page load, so
        // both are already in place when it runs.
        SConstants.CURRENT_FULL_TEST_STATUS = KConstants.CURRENT_FULL_TEST_STATUS_HISTORY;
        SConstants.HISTORY_TEST_KEY = selectedHistoryKey;

        TestUtils.loadTestDataHere(activity, commonActivityHelper);
        commonActivityHelper.setActionBarTitle(SConstants.CURRENT_TEST_TITLE);
        ScreenUtils.showTestScreen(activity);
    }

    public static void loadDriveUrl(AppCompatActivity activity, CommonActivityHelper commonActivityHelper, String url) {
        commonActivityHelper.setActionBarTitle(SConstants.CURRENT_TEST_TITLE);
        WebViewUtils.loadTestPageWithPDF(activity, commonActivityHelper, url);
    }
}
