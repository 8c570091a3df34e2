/*
 * Builds the learn test page for one question file path. loadHTML downloads the file through
 * FileUtils.checkAndUpdateZipFile and, unless the no-network sentinel comes back, parses it as a
 * JSON object for prepareLearnTestPageHTML. When SConstants.RESUME_TEST_FLAG is set and a save
 * exists under TestUtils.getSaveKey, the saved JSON supplies the attempted count, the current
 * question and the elapsed seconds. These become JavaScript variables in an inline script and are
 * also passed to ComponentHelper for the header and question markup. A failure while rendering
 * questions is logged and leaves the questions out while the rest of the page still renders.
 */
package com.cyrilio.commonlibrary.html;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilio.commonlibrary.constants.KConstants;
import com.cyrilio.commonlibrary.constants.SConstants;
import com.cyrilio.commonlibrary.helper.ComponentHelper;
import com.cyrilio.commonlibrary.utils.FileUtils;
import com.cyrilio.commonlibrary.utils.LoggerUtils;
import com.cyrilio.commonlibrary.utils.SharedPrefsUtil;
import com.cyrilio.commonlibrary.utils.TestUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LearnTestPageHtml {
    private static String TAG = "LearnTestPageHtml";

    public static String loadHTML(String path, AppCompatActivity activity) {
        String learnTestHtml = "";

        String url = "https://cdn.example/cde/" + path;

        if (SConstants.isDebug) {
            Log.e(TAG, "URL used " + url);
        }

        try {

            // The same path is both the suffix of the remote URL and the local file name.
            String jsonString = FileUtils.checkAndUpdateZipFile(url, path, SConstants.RETENTION_DAYS, activity);
            if (jsonString.equals(KConstants.TRY_AGAIN_MESSAGE)) {
                learnTestHtml = ComponentHelper.noNetWorkAvailableMessage(activity);
            } else {
                JSONObject learnJsonObject = new JSONObject(jsonString);
                learnTestHtml = prepareLearnTestPageHTML(learnJsonObject, activity);
            }

            // This debug log runs after the sentinel branch too, so it also appears when the
            // no-network message was returned.
            if (SConstants.isDebug) {
                Log.e(TAG, "File Loaded Successfully for path" + url);
            }


        } catch (JSONException e) {
            LoggerUtils.logException(e);
        }


        return learnTestHtml;
    }

    /**
     * Values are written unquoted into the script, so totalQuestions and prevAtQuestion must be
     * numeric text. answerStats is the saved object serialized as a JSON literal, or {} when no
     * save was loaded. totalquestions is declared only when the source JSON has that key, e.g. 25
     * becomes var totalquestions = 25.
     */
    private static String loadExtraScript(JSONObject learnJsonObject, String totalQuestions, long timeSpent, JSONObject answerStats, String prevAtQuestion) throws JSONException {
        StringBuilder extraScript = new StringBuilder();
        extraScript.append("<script> var timer = true;\n ");
        extraScript.append(" var totalSeconds = " + timeSpent + ";\n ");

        if (learnJsonObject.has("totalquestions")) {
            extraScript.append(" var totalquestions = " + totalQuestions + ";\n ");
        }

        if (answerStats != null) {
            extraScript.append(" var answerstats = " + answerStats + ";\n ");
        } else {
            extraScript.append(" var answerstats = {};\n ");
        }

        extraScript.append(" var atquestion = " + prevAtQuestion + "; ");
        extraScript.append("</script>");
        return extraScript.toString();
    }

    private static String prepareLearnTestPageHTML(JSONObject learnJsonObject, AppCompatActivity activity) throws JSONException {

        StringBuilder learnTestHTML = new StringBuilder();


        //Old Save and Shared Prefs
        String attempted = "0";
        // These defaults describe a fresh start: nothing attempted, question 0, no time spent and
        // no saved answers.
        String prevAtQuestion = "0";
        long timeSpent = 0;
        JSONObject answerStats = null;

        if (SConstants.RESUME_TEST_FLAG) {

            if (SharedPrefsUtil.containsKey(activity, TestUtils.getSaveKey())) {
                String previousSaveJson = SharedPrefsUtil.getString(activity, TestUtils.getSaveKey(), "");

                // An empty or malformed saved string throws JSONException here, which loadHTML
                // logs before returning an empty page.
                answerStats = new JSONObject(previousSaveJson);
                if (answerStats.has(KConstants.SAVE_TEST_STATE_VALIDATE_KEY)) {
                    // attempted is the number of keys in the validate object, e.g. three entries
                    // there give 3.
                    attempted = String.valueOf(answerStats.getJSONObject(KConstants.SAVE_TEST_STATE_VALIDATE_KEY).length());
                }

                if (answerStats.has(KConstants.SAVE_TEST_STATE_ATQUESTION_KEY)) {
                    prevAtQuestion = answerStats.getString(KConstants.SAVE_TEST_STATE_ATQUESTION_KEY);
                }

                if (answerStats.has(KConstants.SAVE_TEST_STATE_TOTAL_SECONDS_KEY)) {
                    timeSpent = answerStats.getLong(KConstants.SAVE_TEST_STATE_TOTAL_SECONDS_KEY);
                }

            }

            if (SConstants.isDebug && answerStats != null) {
                Log.e(TAG, answerStats.toString());
            }
        }


        String totalQuestions = "0";

        if (learnJsonObject.has("totalquestions")) {
            totalQuestions = learnJsonObject.getString("totalquestions");
        }


        // The CDN image stylesheet link is appended before commonHTMLHeader, so it comes first in
        // the output string.
        if (learnJsonObject.has("questionImagesCdn")) {
            String questionImagesCdn = learnJsonObject.getString("questionImagesCdn");

            String finalPath = ComponentHelper.getCDNImageStylesheetLink(questionImagesCdn);

            learnTestHTML.append(finalPath);
        }

        // The head is left open here so the inline variables and page scripts can follow before it
        // is closed with </head><body>.
        learnTestHTML.append(ComponentHelper.commonHTMLHeader(activity, "Learn Test", true));

        String extraScripts = loadExtraScript(learnJsonObject, totalQuestions, timeSpent, answerStats, prevAtQuestion);

        learnTestHTML.append(extraScripts)
                .append("<script src='./js/pageactions.js'></script><script src='./js/learnpage.js'></script><script src='./js/inputactions.js'></script></head><body>");

        String headerComponent = ComponentHelper.getHeaderComponent(attempted, totalQuestions);
        learnTestHTML.append(headerComponent);

        // A Restart button sits both above and below the questions, and both call
        // restartCurrentTest.
        learnTestHTML.append("<div class='d-flex justify-content-center testresult'><input type='button' id='restartbutton' class='submit' value='Restart' onclick='restartCurrentTest()'></div>");


        String questionsData = loopQuestionsData(learnJsonObject, answerStats);
        learnTestHTML.append(questionsData);

        learnTestHTML.append("<div id='emptylist'></div>");

        learnTestHTML.append("<div class='d-flex justify-content-center testresult'><input type='button'  id='restartbutton' class='submit' value='Restart' onclick='restartCurrentTest()'></div>")
                .append("</body></html>");


        return learnTestHTML.toString();

    }

    /**
     * Catches any Exception, not only JSONException, so a failure inside
     * ComponentHelper.getQuestionComponent yields an empty string instead of aborting the page. A
     * file without a questions key also yields an empty string.
     */
    private static String loopQuestionsData(JSONObject learnJsonObject, JSONObject answerStats) {
        StringBuilder sb = new StringBuilder();

        try {
            if (learnJsonObject.has("questions")) {
                JSONArray questionParentList = learnJsonObject.getJSONArray("questions");
                String questionComponent = ComponentHelper.getQuestionComponent(questionParentList, answerStats);
                sb.append(questionComponent);
            }
        } catch (Exception e) {
            LoggerUtils.logException(e);
        }

        return sb.toString();
    }


}
