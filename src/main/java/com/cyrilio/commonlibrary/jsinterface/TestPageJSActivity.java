/*
 * Connects JavaScript calls from the test WebView to the hosting activity. Each
 * @JavascriptInterface method updates the static test state in SConstants, writes or clears
 * SharedPrefsUtil entries under keys from TestUtils, and then reloads the test page or refreshes
 * the index status on the UI thread. Saving, submitting and restarting form a cycle.
 * saveCurrentState stores the in-progress snapshot and percentage, submitFullTest replaces them
 * with a finished result, and restartFullTest moves that result into the history map before
 * clearing it. The bug-report path shows a radio-choice dialog and passes the chosen issue to an
 * email chooser.
 */
package com.cyrilio.commonlibrary.jsinterface;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.cyrilio.commonlibrary.R;
import com.cyrilio.commonlibrary.constants.KConstants;
import com.cyrilio.commonlibrary.constants.SConstants;
import com.cyrilio.commonlibrary.entry.CommonActivityHelper;
import com.cyrilio.commonlibrary.helper.AdManager;
import com.cyrilio.commonlibrary.history.ExamData;
import com.cyrilio.commonlibrary.utils.GlobalUtils;
import com.cyrilio.commonlibrary.utils.SharedPrefsUtil;
import com.cyrilio.commonlibrary.utils.TestUtils;
import com.cyrilio.commonlibrary.utils.WebViewUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TestPageJSActivity {

    private static String TAG = "TestPageJSActivity";

    /**
     * activity serves as the Context for preferences, the source of views, and the UI-thread
     * runner; helper is only passed through to TestUtils.loadTestPageHere.
     */
    private AppCompatActivity activity;
    private CommonActivityHelper helper;

    public TestPageJSActivity(AppCompatActivity activity, CommonActivityHelper helper) {
        this.activity = activity;
        this.helper = helper;

    }

    /**
     * Discards the saved in-progress snapshot and its percentage, then reloads the page. The
     * progress bar is shown and the WebView hidden first, so the reload happens behind a loading
     * state.
     */
    @JavascriptInterface
    public void restartCurrentTest() {
        // JavaScript bridge methods are called on a WebView background thread, so every view
        // change in this class is posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.showInterstitialAd(activity);

                View progressBar = activity.findViewById(R.id.progressBar);
                progressBar.setVisibility(View.VISIBLE);

                View wv = activity.findViewById(R.id.testsWebView);
                wv.setVisibility(View.GONE);

                // Reset together with the saved keys below, so nothing from the previous attempt
                // still asks for a resume.
                SConstants.RESUME_TEST_FLAG = false;

                if(SharedPrefsUtil.containsKey(activity, TestUtils.getSaveKey())){
                    SharedPrefsUtil.remove(activity, TestUtils.getSaveKey());
                }

                if(SharedPrefsUtil.containsKey(activity, TestUtils.getPercentageKey())){
                    SharedPrefsUtil.remove(activity, TestUtils.getPercentageKey());
                }

                TestUtils.loadTestPageHere(activity, helper);
            }
        });
    }

    /**
     * Restarts a full test. A freshly finished result is first archived into history, and then the
     * finished result and percentage are cleared before the page reloads.
     */
    @JavascriptInterface
    public void restartFullTest() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.showInterstitialAd(activity);

                View progressBar = activity.findViewById(R.id.progressBar);
                progressBar.setVisibility(View.VISIBLE);

                View wv = activity.findViewById(R.id.testsWebView);
                wv.setVisibility(View.GONE);

                SConstants.RESUME_TEST_FLAG = false;

                // A result reopened from history has status HISTORY and is already archived, so
                // only other statuses add a history entry. The status is cleared in every case,
                // before the check below uses the saved boolean.
                boolean wasSavedTest = SConstants.CURRENT_FULL_TEST_STATUS.equals(KConstants.CURRENT_FULL_TEST_STATUS_HISTORY);
                SConstants.CURRENT_FULL_TEST_STATUS = "";

                if (!wasSavedTest) {

                    JSONObject jsonObject = new JSONObject();
                    String date = GlobalUtils.getCurrentDateTime();


                    // If no finished result is stored, an empty JSONObject is archived with the
                    // current title and timestamp.
                    if (SharedPrefsUtil.containsKey(activity, TestUtils.getSaveKeyFullTestFinish())) {
                        jsonObject = SharedPrefsUtil.getJsonObject(activity, TestUtils.getSaveKeyFullTestFinish());
                    }

                    ExamData examData = new ExamData(SConstants.CURRENT_TEST_TITLE, date, jsonObject);

                    // History is a map keyed by the timestamp string, and it is read, changed and
                    // written back whole. An entry with an identical timestamp is replaced, not
                    // duplicated.
                    if (SharedPrefsUtil.containsKey(activity, TestUtils.getHistoryTestKey())) {
                        Map<String, ExamData> newMap = SharedPrefsUtil.getExamDataMap(activity, TestUtils.getHistoryTestKey());
                        newMap.put(date, examData);
                        SharedPrefsUtil.putExamDataMap(activity, TestUtils.getHistoryTestKey(), newMap);
                    } else {
                        Map<String, ExamData> newMap = new HashMap<>();
                        newMap.put(date, examData);
                        SharedPrefsUtil.putExamDataMap(activity, TestUtils.getHistoryTestKey(), newMap);
                    }
                }

                // Removed only after archiving, because the archive step above reads this key.
                if (SharedPrefsUtil.containsKey(activity, TestUtils.getSaveKeyFullTestFinish())) {
                    SharedPrefsUtil.remove(activity, TestUtils.getSaveKeyFullTestFinish());
                }

                if (SharedPrefsUtil.containsKey(activity, TestUtils.getPercentageKey())) {
                    SharedPrefsUtil.remove(activity, TestUtils.getPercentageKey());
                }

                TestUtils.loadTestPageHere(activity, helper);
            }
        });
    }

    /**
     * Marks the full test finished at 100 percent and drops the in-progress snapshot. It stores
     * the raw submitted string as the finished result. The preference writes run on the bridge
     * thread and complete before the reload is posted.
     */
    @JavascriptInterface
    public void submitFullTest(String jsonString) {

        SConstants.CURRENT_TEST_ATTEMPT_PERCENT = "100";

        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            if (SConstants.isDebug) Log.e(TAG, e.getMessage());
        }

        if (SConstants.isDebug) Log.e(TAG, jsonString);
        // Once the status is FINISHED, saveCurrentState stops writing snapshots and keeps the
        // in-memory percentage at 100.
        SConstants.CURRENT_FULL_TEST_STATUS = KConstants.CURRENT_FULL_TEST_STATUS_FINISHED;
        SConstants.RESUME_TEST_FLAG = false;

        SharedPrefsUtil.remove(activity, TestUtils.getSaveKey());

        SharedPrefsUtil.putString(activity, TestUtils.getPercentageKey(), SConstants.CURRENT_TEST_ATTEMPT_PERCENT);
        SharedPrefsUtil.putString(activity, TestUtils.getSaveKeyFullTestFinish(), jsonString);

        // Update UI here
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TestUtils.loadTestPageHere(activity, helper);
            }
        });
    }

    /**
     * Both URL openers pass the url unchanged to GlobalUtils on the UI thread.
     */
    @JavascriptInterface
    public void openYouTube(String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GlobalUtils.watchYoutubeVideo(activity, url);
            }
        });
    }

    @JavascriptInterface
    public void openUrlInChrome(String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GlobalUtils.openUrlInChrome(activity, url);
            }
        });
    }

    /**
     * Decides from the page's JSON whether the state is worth keeping. It stores the state only
     * while the full test is not finished, then sets the in-memory percentage and refreshes the
     * index status.
     */
    @JavascriptInterface
    public void saveCurrentState(String jsonData) {
        boolean saveMode = false;

        JSONObject jsonObject;
        String percentage = "0";

        try {
            jsonObject = new JSONObject(jsonData);

            // A payload with at most two keys is read as just the review map and the percentage,
            // and it is saved only if some review value is true. For example, a review map of q1
            // false and q2 true with percentage "40" sets saveMode and "40"; all-false values save
            // nothing. A larger payload is always saved.
            if (jsonObject.length() <= 2) {

                JSONObject reviewMap = jsonObject.getJSONObject(KConstants.SAVE_TEST_STATE_REVIEW_KEY);
                percentage = jsonObject.getString(KConstants.SAVE_TEST_STATE_PERCENTAGE_KEY);

                Iterator<String> keys = reviewMap.keys();

                while (keys.hasNext()) {
                    String key = keys.next();
                    boolean value = reviewMap.getBoolean(key);

                    if (value) {
                        saveMode = true;
                    }
                }
            } else {
                saveMode = true;
                percentage = jsonObject.getString(KConstants.SAVE_TEST_STATE_PERCENTAGE_KEY);
            }

        } catch (JSONException e) {
            if (SConstants.isDebug) Log.e(TAG, e.getMessage());
        }

        if (!SConstants.CURRENT_FULL_TEST_STATUS.equals(KConstants.CURRENT_FULL_TEST_STATUS_FINISHED)) {
            if (saveMode) {
                if (SConstants.isDebug) Log.e(TAG, jsonData);
                SharedPrefsUtil.putString(activity, TestUtils.getSaveKey(), jsonData);
                SharedPrefsUtil.putString(activity, TestUtils.getPercentageKey(), percentage);
            }
        }

        // A finished test always reports "100", whatever the payload says.
        if (SConstants.CURRENT_FULL_TEST_STATUS.equals(KConstants.CURRENT_FULL_TEST_STATUS_FINISHED)) {
            SConstants.CURRENT_TEST_ATTEMPT_PERCENT = "100";
        } else {
            SConstants.CURRENT_TEST_ATTEMPT_PERCENT = percentage;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebViewUtils.updateCurrentStatusOnIndex(activity);
            }
        });
    }

    /**
     * The bug id is passed unchanged into the dialog and then into the email body.
     */
    @JavascriptInterface
    public void reportBug(String bugId) {

        if (SConstants.isDebug) Log.e(TAG, bugId);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showRadioButtonDialog(bugId);
            }
        });
    }

    /**
     * The inflated layout supplies the radio group and both buttons. The dialog is created before
     * the listeners are set so that they can dismiss it.
     */
    private void showRadioButtonDialog(String bugId) {
        // Inflate the dialog layout
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.reportbug, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        builder.setTitle(KConstants.REPORT_BUG_TITLE);

        RadioGroup radioGroup = dialogView.findViewById(R.id.radioGroup);
        Button confirmButton = dialogView.findViewById(R.id.buttonSendEmail);
        Button cancelButton = dialogView.findViewById(R.id.buttonCancel);

        AlertDialog dialog = builder.create();

        confirmButton.setOnClickListener(view -> {
            // -1 means no option is checked. In that case a toast asks for a choice and the dialog
            // stays open, so it closes only on cancel or after an email is started for a chosen
            // option.
            int selectedId = radioGroup.getCheckedRadioButtonId();

            if (selectedId != -1) { // If an option is selected
                RadioButton radioButton = dialogView.findViewById(selectedId);
                String selectedOption = radioButton.getText().toString();
                if (SConstants.isDebug) Log.e(TAG, "Selected Option is = " + selectedOption);
                sendEmailToReportBug(bugId, selectedOption);
                dialog.dismiss();
            } else {
                showToast(KConstants.REPORT_BUG_ALERT);
            }
        });

        cancelButton.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
    }

    private void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a plain-text body with the current test title, bug id and chosen issue. The subject
     * is the app name followed by the issue text.
     */
    private void sendEmailToReportBug(String bugId, String selectedOption) {
        StringBuffer sbEmailContent = new StringBuffer("Hi ,\n\n Issue details\n\n");
        sbEmailContent.append("Test : " + SConstants.CURRENT_TEST_TITLE + "\n");
        sbEmailContent.append("Bug Id : " + bugId + "\n");
        sbEmailContent.append("Issue : " + selectedOption + "\n");
        sbEmailContent.append("\n\n Kindly send us clear details of the exact issue to fix, also you can write a solution/answer on a paper and attach it as a photo in this email.");

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to email-capable apps. If no activity can be
        // started, the ActivityNotFoundException is caught and reported in a toast.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{KConstants.BUG_REPORT_EMAIL});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " - " + selectedOption);
        emailIntent.putExtra(Intent.EXTRA_TEXT, sbEmailContent.toString());

        try {
            activity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }

    }
}
