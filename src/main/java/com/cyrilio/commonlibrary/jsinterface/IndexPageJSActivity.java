/*
 * Handles the calls that the index WebView page makes through the JavaScript bridge to open a
 * test, notes, a drive file, a YouTube video or the exam history. Each loader first copies its
 * arguments into static SConstants fields. It then posts UI work with runOnUiThread, because
 * bridge methods run on a WebView thread rather than the main thread. That UI work shows the
 * progress bar, hides indexWebView and hands off to TestUtils, which reads the SConstants fields.
 * The fields must therefore be set before the Runnable is posted. Tests can resume from saved
 * progress kept in SharedPreferences under keys supplied by TestUtils.
 */
package com.cyrilio.commonlibrary.jsinterface;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrilio.commonlibrary.R;
import com.cyrilio.commonlibrary.constants.KConstants;
import com.cyrilio.commonlibrary.constants.SConstants;
import com.cyrilio.commonlibrary.entry.CommonActivityHelper;
import com.cyrilio.commonlibrary.helper.AdManager;
import com.cyrilio.commonlibrary.history.ExamData;
import com.cyrilio.commonlibrary.history.ExamHistoryAdapter;
import com.cyrilio.commonlibrary.utils.GlobalUtils;
import com.cyrilio.commonlibrary.utils.SharedPrefsUtil;
import com.cyrilio.commonlibrary.utils.TestUtils;

import java.util.Map;

public class IndexPageJSActivity {

    /**
     * The host activity owns the views this class toggles (progressBar, indexWebView), and its
     * thread receives every posted Runnable.
     */
    private AppCompatActivity activity;
    /**
     * Supplies the optional searchButton menu item, which is null-checked before use.
     */
    private CommonActivityHelper helper;
    private static String TAG = "IndexPageJSActivity";

    public IndexPageJSActivity(AppCompatActivity activity, CommonActivityHelper helper) {
        this.activity = activity;
        this.helper = helper;
    }

    /**
     * Records the chosen test and marks the menu type as exams. On the UI thread it then shows an
     * interstitial ad and sets RESUME_TEST_FLAG and CURRENT_FULL_TEST_STATUS. Every branch ends in
     * TestUtils.loadTestPageHere, which relies on those two flags.
     */
    @JavascriptInterface
    public void loadTestPage(String testTitle, String dataPath, String fileName, String dataType, String typeAction, String toLanguage) {
        if (SConstants.isDebug) {
            Log.e(TAG, "Test Title  >> .. " + testTitle);
            Log.e(TAG, "Data Path >> .. " + dataPath);
            Log.e(TAG, "File Name >> .. " + fileName);
            Log.e(TAG, "Data Type >> .. " + dataType);
            Log.e(TAG, "Action Type >> .. " + typeAction);
            Log.e(TAG, "Language  >> .. " + toLanguage);
        }

        SConstants.CURRENT_TEST_TITLE = testTitle;
        SConstants.CURRENT_TEST_PATH = dataPath;
        SConstants.CURRENT_TEST_FILE_NAME = fileName;
        SConstants.CURRENT_TEST_ACTION_TYPE = typeAction;
        SConstants.CURRENT_TEST_DATA_TYPE = dataType;
        SConstants.CURRENT_TEST_LANGUAGE = toLanguage;
        SConstants.CURRENT_TYPE_NOTES_EXAMS_DOWNLOAD = KConstants.CURRENT_TYPE_MENU_EXAMS;
        // The dialog, the view changes and the ad all touch UI objects, so they run on the main
        // thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AdManager.showInterstitialAd(activity);
                if (helper.searchButton != null) {
                    helper.searchButton.setVisible(false);
                }
                // The progress bar stays visible and the web view stays hidden until the loaded
                // page replaces them, so every branch below must go on to load a page.
                activity.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.indexWebView).setVisibility(View.GONE);
                // A saved-progress entry under the current save key means an unfinished test
                // exists. On this path the status is always NEW, whatever the user answers.
                if (SharedPrefsUtil.containsKey(activity, TestUtils.getSaveKey())) {
                    if (SConstants.isDebug) {
                        Log.e(TAG, "Previous Saved Test data found here..");
                    }
                    SConstants.CURRENT_FULL_TEST_STATUS = KConstants.CURRENT_FULL_TEST_STATUS_NEW;

                    // The dialog is not cancelable because both buttons are needed to reach
                    // loadTestPageHere. Dismissing it any other way would leave the screen showing
                    // only the spinner.
                    new AlertDialog.Builder(activity).setTitle("Confirmation").setMessage("Do you want to continue with Previous Saved Test ?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (SConstants.isDebug) {
                                Log.e(TAG, "Yes Option Selected");
                            }
                            // Tells the loaded page to restore from the entry under getSaveKey,
                            // which is kept here.
                            SConstants.RESUME_TEST_FLAG = true;
                            TestUtils.loadTestPageHere(activity, helper);
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (SConstants.isDebug) {
                                Log.e(TAG, "No Option Selected");
                            }
                            SConstants.RESUME_TEST_FLAG = false;
                            // Declining removes the saved answers and the saved percentage, so the
                            // page starts fresh and the prompt is not shown next time. The
                            // containsKey checks only skip keys that are already absent.
                            if (SharedPrefsUtil.containsKey(activity, TestUtils.getSaveKey())) {
                                SharedPrefsUtil.remove(activity, TestUtils.getSaveKey());
                            }
                            if (SharedPrefsUtil.containsKey(activity, TestUtils.getPercentageKey())) {
                                SharedPrefsUtil.remove(activity, TestUtils.getPercentageKey());
                            }

                            TestUtils.loadTestPageHere(activity, helper);
                        }
                    }).show();

                } else {

                    // No saved progress exists, so this branch chooses between a finished and a
                    // new status. For example, typeAction equal to TEST_TYPE_FULL with the finish
                    // key stored gives FINISHED and no resume. Any other type, or a full test
                    // without that key, gives NEW. typeAction is dereferenced here, so the page
                    // must not pass null.
                    if (SConstants.CURRENT_TEST_ACTION_TYPE.equals(KConstants.TEST_TYPE_FULL)) {
                        if (SharedPrefsUtil.containsKey(activity, TestUtils.getSaveKeyFullTestFinish())) {
                            SConstants.CURRENT_FULL_TEST_STATUS = KConstants.CURRENT_FULL_TEST_STATUS_FINISHED;
                            SConstants.RESUME_TEST_FLAG = false;
                            TestUtils.loadTestPageHere(activity, helper);
                        } else {
                            SConstants.RESUME_TEST_FLAG = false;
                            SConstants.CURRENT_FULL_TEST_STATUS = KConstants.CURRENT_FULL_TEST_STATUS_NEW;
                            TestUtils.loadTestPageHere(activity, helper);
                        }
                    } else {
                        SConstants.RESUME_TEST_FLAG = false;
                        SConstants.CURRENT_FULL_TEST_STATUS = KConstants.CURRENT_FULL_TEST_STATUS_NEW;
                        TestUtils.loadTestPageHere(activity, helper);
                    }

                }
            }
        });
    }

    /**
     * The url is handed to GlobalUtils.watchYoutubeVideo as received, on the UI thread.
     */
    @JavascriptInterface
    public void openYouTube(final String url) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                GlobalUtils.watchYoutubeVideo(activity, url);
            }
        });
    }

    /**
     * This works like loadTestPage, but the action type is fixed to TEST_TYPE_NOTES and the menu
     * type to notes. Notes have no saved progress, so there is no resume prompt and no status
     * flags are reset. The search button is also left as it is.
     */
    @JavascriptInterface
    public void loadNotesPage(String testTitle, String dataPath, String fileName, String dataType, String toLanguage) {
        if (SConstants.isDebug) {
            Log.e(TAG, "Test Title  >> .. " + testTitle);
            Log.e(TAG, "Data Path >> .. " + dataPath);
            Log.e(TAG, "File Name >> .. " + fileName);
            Log.e(TAG, "Data Type >> .. " + dataType);
            Log.e(TAG, "Language  >> .. " + toLanguage);
        }

        SConstants.CURRENT_TEST_TITLE = testTitle;
        SConstants.CURRENT_TEST_PATH = dataPath;
        SConstants.CURRENT_TEST_FILE_NAME = fileName;
        SConstants.CURRENT_TEST_DATA_TYPE = dataType;
        SConstants.CURRENT_TEST_LANGUAGE = toLanguage;
        SConstants.CURRENT_TEST_ACTION_TYPE = KConstants.TEST_TYPE_NOTES;
        SConstants.CURRENT_TYPE_NOTES_EXAMS_DOWNLOAD = KConstants.CURRENT_TYPE_MENU_NOTES;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AdManager.showInterstitialAd(activity);
                activity.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.indexWebView).setVisibility(View.GONE);
                TestUtils.loadTestPageHere(activity, helper);
            }
        });
    }


    /**
     * This sets the same notes state as loadNotesPage but opens fileName through
     * TestUtils.loadDriveUrl instead of the regular page loader. dataPath and dataType are stored
     * but are not passed to loadDriveUrl here.
     */
    @JavascriptInterface
    public void loadDrivePage(String testTitle, String dataPath, String fileName, String dataType, String toLanguage) {
        if (SConstants.isDebug) {
            Log.e(TAG, "Test Title  >> .. " + testTitle);
            Log.e(TAG, "Data Path >> .. " + dataPath);
            Log.e(TAG, "File Name >> .. " + fileName);
            Log.e(TAG, "Data Type >> .. " + dataType);
            Log.e(TAG, "Language  >> .. " + toLanguage);
        }

        SConstants.CURRENT_TEST_TITLE = testTitle;
        SConstants.CURRENT_TEST_PATH = dataPath;
        SConstants.CURRENT_TEST_FILE_NAME = fileName;
        SConstants.CURRENT_TEST_DATA_TYPE = dataType;
        SConstants.CURRENT_TEST_LANGUAGE = toLanguage;
        SConstants.CURRENT_TEST_ACTION_TYPE = KConstants.TEST_TYPE_NOTES;
        SConstants.CURRENT_TYPE_NOTES_EXAMS_DOWNLOAD = KConstants.CURRENT_TYPE_MENU_NOTES;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AdManager.showInterstitialAd(activity);
                activity.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.indexWebView).setVisibility(View.GONE);
                TestUtils.loadDriveUrl(activity, helper, fileName);
            }
        });
    }

    /**
     * The action type is set to TEST_TYPE_FULL so that getHistoryTestKey and loadExam act on
     * full-test history. A non-cancelable dialog then lists the saved ExamData entries. No ad and
     * no progress bar are shown until an entry is picked.
     */
    @JavascriptInterface
    public void loadHistoryPage(String testTitle, String dataPath, String fileName, String dataType, String typeAction, String toLanguage) {
        if (SConstants.isDebug) {
            Log.e(TAG, "Test Title  >> .. " + testTitle);
            Log.e(TAG, "Data Path >> .. " + dataPath);
            Log.e(TAG, "File Name >> .. " + fileName);
            Log.e(TAG, "Data Type >> .. " + dataType);
            Log.e(TAG, "Action Type >> .. " + typeAction);
            Log.e(TAG, "Language  >> .. " + toLanguage);
        }
        SConstants.CURRENT_TEST_TITLE = testTitle;
        SConstants.CURRENT_TEST_PATH = dataPath;
        SConstants.CURRENT_TEST_FILE_NAME = fileName;
        SConstants.CURRENT_TEST_DATA_TYPE = dataType;
        SConstants.CURRENT_TEST_LANGUAGE = toLanguage;
        SConstants.CURRENT_TEST_ACTION_TYPE = KConstants.TEST_TYPE_FULL;
        SConstants.CURRENT_TYPE_NOTES_EXAMS_DOWNLOAD = KConstants.CURRENT_TYPE_MENU_EXAMS;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // The web view is hidden while the dialog is up. Only the close button or opening
                // an exam ends that state.
                activity.findViewById(R.id.indexWebView).setVisibility(View.GONE);
                final View popUpView = activity.getLayoutInflater().inflate(R.layout.history, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(popUpView);
                builder.setCancelable(false);
                final Button closeButton = popUpView.findViewById(R.id.buttonClose);
                RecyclerView recyclerView = popUpView.findViewById(R.id.historyRecycle);
                builder.setTitle(testTitle);

                // A missing history key gets the not-found dialog below. A present key gets a
                // list, even when the stored map is empty.
                if (SharedPrefsUtil.containsKey(activity, TestUtils.getHistoryTestKey())) {
                    if (SConstants.isDebug) {
                        Log.e(TAG, SharedPrefsUtil.getExamDataMap(activity, TestUtils.getHistoryTestKey()) + "");
                    }
                    builder.setTitle(testTitle);
                    // The dialog is created before the adapter so that both callbacks can capture
                    // it to dismiss it or change its title.
                    AlertDialog dialog = builder.create();
                    Map<String, ExamData> examHistoryMap = SharedPrefsUtil.getExamDataMap(activity, TestUtils.getHistoryTestKey());
                    recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                    // Picking an entry shows the spinner and loads that exam by its map key. It
                    // leaves indexWebView hidden because the exam page takes its place.
                    recyclerView.setAdapter(new ExamHistoryAdapter(examHistoryMap, recyclerView, examKey -> {
                        activity.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                        TestUtils.loadExam(activity, helper, examKey);
                        dialog.dismiss();
                    }, examKey -> {
                        examHistoryMap.remove(examKey);
                        SharedPrefsUtil.putExamDataMap(activity, TestUtils.getHistoryTestKey(), examHistoryMap);

                        if (examHistoryMap.isEmpty()) {
                            dialog.setTitle(KConstants.HISTORY_NOT_FOUND);
                        }
                    }));

                    // This is the only exit that brings the index page back, since the dialog
                    // cannot be cancelled.
                    closeButton.setOnClickListener(v -> {
                        activity.findViewById(R.id.indexWebView).setVisibility(View.VISIBLE);
                        dialog.dismiss();
                    });

                    dialog.show();
                } else {
                    // The RecyclerView gets no adapter here, so the dialog shows only the
                    // not-found title and the close button.
                    builder.setTitle(KConstants.HISTORY_NOT_FOUND);
                    AlertDialog dialog = builder.create();
                    closeButton.setOnClickListener(v -> {
                        activity.findViewById(R.id.indexWebView).setVisibility(View.VISIBLE);
                        dialog.dismiss();
                    });

                    dialog.show();
                }
            }
        });
    }
}
