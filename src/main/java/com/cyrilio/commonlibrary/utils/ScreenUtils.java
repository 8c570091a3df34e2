/*
 * Switches which of five WebViews in an activity's layout is visible, showing at most one and
 * hiding the rest, and for the index, home and tests screens records the choice in the shared
 * static SConstants.CURRENT_SCREEN. Each view is looked up by id and skipped when absent, so a
 * layout that holds only some of the web views still works. TestUtils.loadExam calls
 * showTestScreen after starting a load, so the loaded view becomes the one on screen.
 */
package com.cyrilio.commonlibrary.utils;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilio.commonlibrary.R;
import com.cyrilio.commonlibrary.constants.KConstants;
import com.cyrilio.commonlibrary.constants.SConstants;

public class ScreenUtils {
    /**
     * Shows the index view and records INDEX_SCREEN. Each view is looked up twice, once for the
     * null check and once for the change, and a missing view is simply skipped.
     */
    public static void showIndexScreen(AppCompatActivity activity) {
        if (activity.findViewById(R.id.homeWebView) != null) {
            activity.findViewById(R.id.homeWebView).setVisibility(View.GONE);
        }
        if (activity.findViewById(R.id.indexWebView) != null)
            activity.findViewById(R.id.indexWebView).setVisibility(View.VISIBLE);
        if (activity.findViewById(R.id.testsWebView) != null)
            activity.findViewById(R.id.testsWebView).setVisibility(View.GONE);
        if (activity.findViewById(R.id.searchWebView) != null)
            activity.findViewById(R.id.searchWebView).setVisibility(View.GONE);
        if (activity.findViewById(R.id.alertWebView) != null)
            activity.findViewById(R.id.alertWebView).setVisibility(View.GONE);
        SConstants.CURRENT_SCREEN = KConstants.INDEX_SCREEN;
    }

    public static void showHomeScreen(AppCompatActivity activity) {
        if (activity.findViewById(R.id.homeWebView) != null) {
            activity.findViewById(R.id.homeWebView).setVisibility(View.VISIBLE);
        }
        if (activity.findViewById(R.id.indexWebView) != null)
            activity.findViewById(R.id.indexWebView).setVisibility(View.GONE);
        if (activity.findViewById(R.id.testsWebView) != null)
            activity.findViewById(R.id.testsWebView).setVisibility(View.GONE);
        if (activity.findViewById(R.id.searchWebView) != null)
            activity.findViewById(R.id.searchWebView).setVisibility(View.GONE);
        if (activity.findViewById(R.id.alertWebView) != null)
            activity.findViewById(R.id.alertWebView).setVisibility(View.GONE);
        SConstants.CURRENT_SCREEN = KConstants.HOME_SCREEN;
        // Unlike the web views, progressBar is looked up without a null check, so any layout used
        // with this method must contain it or a NullPointerException follows.
        activity.findViewById(R.id.progressBar).setVisibility(View.GONE);
    }

    /**
     * Records TESTS_SCREEN, the same value TestUtils.loadTestDataHere writes. It leaves
     * progressBar untouched, so the progress bar that TestUtils.loadExam makes visible stays up
     * after this call.
     */
    public static void showTestScreen(AppCompatActivity activity) {
        if (activity.findViewById(R.id.homeWebView) != null) {
            activity.findViewById(R.id.homeWebView).setVisibility(View.GONE);
        }
        if (activity.findViewById(R.id.indexWebView) != null)
            activity.findViewById(R.id.indexWebView).setVisibility(View.GONE);
        if (activity.findViewById(R.id.testsWebView) != null)
            activity.findViewById(R.id.testsWebView).setVisibility(View.VISIBLE);
        if (activity.findViewById(R.id.searchWebView) != null)
            activity.findViewById(R.id.searchWebView).setVisibility(View.GONE);
        if (activity.findViewById(R.id.alertWebView) != null)
            activity.findViewById(R.id.alertWebView).setVisibility(View.GONE);
        SConstants.CURRENT_SCREEN = KConstants.TESTS_SCREEN;
    }

    /**
     * Shows the alert view but, unlike the index, home and tests variants, leaves
     * SConstants.CURRENT_SCREEN at whatever screen was recorded before.
     */
    public static void showAlertScreen(AppCompatActivity activity) {
        if (activity.findViewById(R.id.homeWebView) != null) {
            activity.findViewById(R.id.homeWebView).setVisibility(View.GONE);
        }
        if (activity.findViewById(R.id.indexWebView) != null)
            activity.findViewById(R.id.indexWebView).setVisibility(View.GONE);
        if (activity.findViewById(R.id.testsWebView) != null)
            activity.findViewById(R.id.testsWebView).setVisibility(View.GONE);
        if (activity.findViewById(R.id.searchWebView) != null)
            activity.findViewById(R.id.searchWebView).setVisibility(View.GONE);
        if (activity.findViewById(R.id.alertWebView) != null)
            activity.findViewById(R.id.alertWebView).setVisibility(View.VISIBLE);
    }

    /**
     * Shows the search view. CURRENT_SCREEN is likewise left unchanged, so code that reads it
     * still sees the previously recorded screen.
     */
    public static void showSearchScreen(AppCompatActivity activity) {
        if (activity.findViewById(R.id.homeWebView) != null) {
            activity.findViewById(R.id.homeWebView).setVisibility(View.GONE);
        }
        if (activity.findViewById(R.id.indexWebView) != null)
            activity.findViewById(R.id.indexWebView).setVisibility(View.GONE);
        if (activity.findViewById(R.id.testsWebView) != null)
            activity.findViewById(R.id.testsWebView).setVisibility(View.GONE);
        if (activity.findViewById(R.id.searchWebView) != null)
            activity.findViewById(R.id.searchWebView).setVisibility(View.VISIBLE);
        if (activity.findViewById(R.id.alertWebView) != null)
            activity.findViewById(R.id.alertWebView).setVisibility(View.GONE);
    }
}
