/*
 * Builds the complete HTML page for a full test from a JSON file fetched or cached through
 * FileUtils. loadHTML parses that file and hands it to prepareFullTestPageHTML, which reads the
 * global test status to choose between a live test and a read-only view. For a resumed or
 * read-only test it restores saved progress from shared preferences or from exam history. It then
 * joins a stylesheet link, the common header, an inline script holding the restored state, the
 * header counters, an optional score donut and the question list set between two action buttons.
 * calculateExamResults turns question marks and a map of question keys to correct flags into
 * totals and percentages.
 */
package com.cyrilio.commonlibrary.html;

import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.cyrilio.commonlibrary.constants.KConstants;
import com.cyrilio.commonlibrary.constants.SConstants;
import com.cyrilio.commonlibrary.helper.ComponentHelper;
import com.cyrilio.commonlibrary.helper.FullTestComponentHelper;
import com.cyrilio.commonlibrary.history.ExamData;
import com.cyrilio.commonlibrary.utils.FileUtils;
import com.cyrilio.commonlibrary.utils.LoggerUtils;
import com.cyrilio.commonlibrary.utils.SharedPrefsUtil;
import com.cyrilio.commonlibrary.utils.TestUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*Load HTML Componnet for Full Test Pages*/
public class FullTestPageHtml {

    private static String TAG = "FullTestPageHtml";

    /**
     * Returns an empty string when the file content cannot be parsed, because the JSONException is
     * logged and not rethrown; the retry marker instead yields a no-network message page.
     */
    public static String loadHTML(String filePath, AppCompatActivity mContext) {
        String finalHTML = "";
        try {
            String cdnURL = KConstants.app_base_path + filePath;
            String jsonString = FileUtils.checkAndUpdateZipFile(cdnURL, filePath, SConstants.RETENTION_DAYS, mContext);
            // The retry marker is checked before parsing, so a failed download produces a message
            // page instead of reaching JSON parsing.
            if (jsonString.equals(KConstants.TRY_AGAIN_MESSAGE)) {
                //No network available
                finalHTML = ComponentHelper.noNetWorkAvailableMessage(mContext);
            } else {
                JSONObject filedata = new JSONObject(jsonString);
                finalHTML = prepareFullTestPageHTML(filedata, mContext);
            }

            if (SConstants.isDebug)
                Log.e(TAG, "File Loaded Successfully for path" + cdnURL);

        } catch (JSONException e) {
            LoggerUtils.logException(e);
        }
        return finalHTML;
    }


    /**
     * Emits one script block that declares JavaScript globals: timer is false for read-only views,
     * totalSeconds holds the restored seconds, answerstats holds the saved state object or an
     * empty object, and atquestion holds the restored position.
     */
    private static String loadExtraScript(JSONObject filedata, String totalquestions, long totalSeconds, JSONObject jsonObject, String atquestion, boolean isReadOnlyTest) throws JSONException {
        StringBuilder scriptHtml = new StringBuilder();
        scriptHtml.append("<script>");
        if (isReadOnlyTest)
            scriptHtml.append(" var timer = false;\n ");
        else
            scriptHtml.append(" var timer = true;\n ");

        scriptHtml.append(" var totalSeconds = " + totalSeconds + ";\n ");
        // totalquestions is declared only when the file has that key; the value is written without
        // quotes, so a numeric string becomes a JavaScript number.
        if (filedata.has("totalquestions")) {
            scriptHtml.append(" var totalquestions = " + totalquestions + ";\n ");
        }

        if (jsonObject != null) {
            // A JSONObject's string form is also a JavaScript object literal, so it is embedded as
            // written.
            scriptHtml.append(" var answerstats = " + jsonObject + ";\n ");
        } else {
            scriptHtml.append(" var answerstats = {};\n ");
        }
        // Also written without quotes; it is "0" unless a saved position was restored.
        scriptHtml.append(" var atquestion = " + atquestion + "; ");
        scriptHtml.append("</script>");
        return scriptHtml.toString();
    }

    /*Start HTML Page Here*/
    private static String prepareFullTestPageHTML(JSONObject filedata, AppCompatActivity mContext) throws JSONException {
        StringBuilder finalhtml = new StringBuilder();
        // The finished and history statuses both give a read-only page, which has no running
        // timer, a restart button instead of submit, and a score chart.
        boolean isReadOnlyTest = SConstants.CURRENT_FULL_TEST_STATUS.equals(KConstants.CURRENT_FULL_TEST_STATUS_FINISHED) || SConstants.CURRENT_FULL_TEST_STATUS.equals(KConstants.CURRENT_FULL_TEST_STATUS_HISTORY);

        /*Initialization */
        String totalattempted = "0";
        String totalquestion = "0";
        int result = 0;
        String currentquestion = "0";
        long totalSeconds = 0;
        JSONObject jsonObject = null;


        /*Initialization from Stored Data*/
        if ((SConstants.RESUME_TEST_FLAG) || isReadOnlyTest) {
            String saveKey = TestUtils.getSaveKey();
            // Read-only views read the key for the finished test instead of the key for the test
            // in progress.
            if (isReadOnlyTest)
                saveKey = TestUtils.getSaveKeyFullTestFinish();

            String prevTestData = "";
            // History views take the details object of the selected history entry, while the other
            // views read the raw string stored under the save key.
            if (SConstants.CURRENT_FULL_TEST_STATUS.equals(KConstants.CURRENT_FULL_TEST_STATUS_HISTORY)) {
                Map<String, ExamData> existingData = SharedPrefsUtil.getExamDataMap(mContext, TestUtils.getHistoryTestKey());
                ExamData oldData = existingData.get(SConstants.HISTORY_TEST_KEY);
                if (oldData != null)
                    prevTestData = oldData.getDetails().toString();
            } else {
                if (SharedPrefsUtil.containsKey(mContext, saveKey)) {
                    prevTestData = SharedPrefsUtil.getString(mContext, saveKey, "");
                }
            }
            // If nothing was found, prevTestData stays empty and new JSONObject throws a
            // JSONException, which reaches loadHTML and leaves the page empty.
            jsonObject = new JSONObject(prevTestData);
            //Validate JSON is present
            if (jsonObject.has(KConstants.SAVE_TEST_STATE_VALIDATE_KEY)) {
                JSONObject validated = jsonObject.getJSONObject(KConstants.SAVE_TEST_STATE_VALIDATE_KEY);
                // The validated object maps question keys to a correct flag, so its size is the
                // attempted count and the true values make up result; for example
                // {"1":true,"2":false,"3":true} gives 3 attempted and a result of 2.
                totalattempted = String.valueOf(validated.length());
                Iterator<String> keys = validated.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    boolean value = validated.getBoolean(key);
                    if (value)
                        result++;
                }
            }

            //Check if atquestion is present in stored data
            if (!isReadOnlyTest && jsonObject.has(KConstants.SAVE_TEST_STATE_ATQUESTION_KEY)) {
                currentquestion = jsonObject.getString(KConstants.SAVE_TEST_STATE_ATQUESTION_KEY);
            }

            //Check if totalSeconds is present
            if (jsonObject.has(KConstants.SAVE_TEST_STATE_TOTAL_SECONDS_KEY)) {
                // Stays 0 when no time was saved; this value feeds the script variable of the same
                // name.
                totalSeconds = jsonObject.getLong(KConstants.SAVE_TEST_STATE_TOTAL_SECONDS_KEY);
            }

            if (SConstants.isDebug)
                Log.e(TAG, jsonObject.toString());
        }

        // Remains "0" when the file has no question count, and that default reaches both the
        // script and the header counters.
        if (filedata.has("totalquestions")) {
            totalquestion = filedata.getString("totalquestions");
        }

        if (filedata.has("questionImagesCdn")) {
            finalhtml.append(ComponentHelper.getCDNImageStylesheetLink(filedata.getString("questionImagesCdn")));
        }

        finalhtml.append(FullTestComponentHelper.commonHTMLHeader(mContext, "Full Test", true));
        /*Extra Script Here*/
        finalhtml.append(loadExtraScript(filedata, totalquestion, totalSeconds, jsonObject, currentquestion, isReadOnlyTest));

        // The closing head tag here places everything appended before it, including the inline
        // state script, in the head section.
        finalhtml.append("<script src='./js/pageactions.js'></script>" +
                "<script src='./js/fulltestpage.js'></script>" +
                "</head>" +
                "<body>");

        /*Add Header Button Here for Full Test*/
        finalhtml.append(FullTestComponentHelper.getHeaderComponent(totalattempted, totalquestion, result + "", isReadOnlyTest));

        //Score Donut Here
        String listScoringData = calculateScores(isReadOnlyTest, filedata, jsonObject == null ? null : jsonObject.has(KConstants.SAVE_TEST_STATE_VALIDATE_KEY) ? jsonObject.getJSONObject(KConstants.SAVE_TEST_STATE_VALIDATE_KEY) : null);
        // The validated object is passed only when saved state exists and contains it; otherwise
        // calculateScores gets null and every question counts as unattempted.
        finalhtml.append(listScoringData);

        /*Submit button*/
        finalhtml.append(getSubmitButtonForFullTest(isReadOnlyTest));
        // The questions sit between two identical buttons, so the action can be reached from both
        // the top and the bottom of the page.
        finalhtml.append(loopQuestionsData(filedata, jsonObject, isReadOnlyTest));

        //Add Submit Button Here and Empty Div
        finalhtml.append(getSubmitButtonForFullTest(isReadOnlyTest));

        finalhtml.append("</body>" +
                "</html>");
        return finalhtml.toString();
    }

    /**
     * Produces the donut chart only for read-only views; a live test gets an empty string.
     */
    private static String calculateScores(boolean isReadOnlyTest, JSONObject filedata, JSONObject jsonObject) {
        System.out.println("Inside Scores Calculations");
        StringBuilder scoreDataHTML = new StringBuilder();
        if (isReadOnlyTest) {
            JSONObject jsonResult = calculateExamResults(filedata, jsonObject, null, null);
            // Generate HTML for the donut chart
            scoreDataHTML.append(generateDonutChartHTML(jsonResult));
        }
        return scoreDataHTML.toString();
    }

    /**
     * Any exception while building the questions is logged and the question section becomes empty,
     * while the rest of the page is still built.
     */
    private static String loopQuestionsData(JSONObject filedata, JSONObject storedSubmittedData, boolean isReadOnlyTest) {

        StringBuilder sbFinalOutput = new StringBuilder();
        try {
            //Getting questions
            if (filedata.has("questions")) {
                sbFinalOutput.append(FullTestComponentHelper.getQuestionComponent(filedata.getJSONArray("questions"), storedSubmittedData, isReadOnlyTest));
            }
        } catch (Exception e) {
            LoggerUtils.logException(e);
        }
        return sbFinalOutput.toString();
    }

    /**
     * Both variants reuse the id restartbutton and differ only in their label and the JavaScript
     * function they call.
     */
    private static String getSubmitButtonForFullTest(boolean isReadOnlyTest) {
        if (isReadOnlyTest) return "<div class='d-flex justify-content-center testresult'>" +
                "<input type='button' id='restartbutton' class='submit' value='Restart' onclick='restartFullTest()'>" +
                "</div><div id='emptylist'></div>";
        else return "<div class='d-flex justify-content-center testresult'>" +
                "<input type='button' id='restartbutton' class='submit' value='Submit' onclick='submitFullTest()'>" +
                "</div><div id='emptylist'></div>";
    }

    /**
     * Scores only entries whose questiontype is Q. Each question's marks come from quesmarks and
     * quesnegmarks unless overallMarks or overallNeg override them for all questions. An answered
     * question adds its marks when its flag is true and subtracts its negative marks when the flag
     * is false. A question missing from answers, or any question when answers is null, counts as
     * unattempted.
     */
    public static JSONObject calculateExamResults(JSONObject data, JSONObject answers, @Nullable Double overallMarks, @Nullable Double overallNeg) {

        int totalAnswered = 0;
        int totalUnattempted = 0;
        int totalCorrect = 0;
        int totalWrong = 0;
        int totalQuestions = 0;
        double calculatedScore = 0;
        double totalPossibleScore = 0;

        try {
            // Get the questions array
            JSONArray questions = data.getJSONArray("questions");

            // Loop through each question in the JSONArray
            for (int i = 0; i < questions.length(); i++) {
                JSONObject question = questions.getJSONObject(i);

                if ("Q".equals(question.getString("questiontype"))) {
                    totalQuestions++;
                    String questionSeq = question.getString("questionseq");
                    // For example, three questions worth 2 marks with 0.5 negative, one right, one
                    // wrong and one skipped, give a score of 2 - 0.5 = 1.5, a possible score of 6,
                    // a scorePercentage of 25, and correct and wrong percentages of 33.33.
                    double currentMarks = (overallMarks == null) ? question.getDouble("quesmarks") : overallMarks;
                    double currentNeg = (overallNeg == null) ? question.getDouble("quesnegmarks") : overallNeg;
                    totalPossibleScore += currentMarks;

                    if (answers != null && answers.has(questionSeq)) {
                        if (answers.getBoolean(questionSeq)) {
                            totalCorrect++;
                            calculatedScore += currentMarks;
                        } else {
                            totalWrong++;
                            calculatedScore -= currentNeg;
                        }
                        totalAnswered++;
                    } else {
                        totalUnattempted++;
                    }
                }
            }
        } catch (Exception e) {
            // An exception ends the loop but keeps the counts gathered so far, so the results then
            // cover only the questions before the failing one.
            LoggerUtils.logException(e);
        }

        // Percentages are divided by the number of Q entries, so they are shares of scored
        // questions and not of all array entries.
        double correctPercentage = ((double) totalCorrect * 100) / totalQuestions;
        double wrongPercentage = ((double) totalWrong * 100) / totalQuestions;
        double unattemptedPercentage = ((double) totalUnattempted * 100) / totalQuestions;
        double scorePercentage = (calculatedScore * 100) / totalPossibleScore;

        // Put the values in the JSONObject
        JSONObject returnData = new JSONObject();
        try {
            returnData.put("calculatedScore", truncateToTwoDecimalPlaces(calculatedScore));
            returnData.put("totalPossibleScore", truncateToTwoDecimalPlaces(totalPossibleScore));
            returnData.put("totalQuestions", totalQuestions);
            returnData.put("totalAnswered", totalAnswered);
            returnData.put("totalUnattempted", totalUnattempted);
            returnData.put("totalCorrect", totalCorrect);
            returnData.put("totalWrong", totalWrong);
            returnData.put("scorePercentage", truncateToTwoDecimalPlaces(scorePercentage));
            returnData.put("correctPercentage", truncateToTwoDecimalPlaces(correctPercentage));
            returnData.put("wrongPercentage", truncateToTwoDecimalPlaces(wrongPercentage));
            returnData.put("unattemptedPercentage", unattemptedPercentage);

        } catch (Exception e) {
            LoggerUtils.logException(e);
        }
        // Return the JSONObject with results
        return returnData;
    }


    // Utility method to truncate to 2 decimal places
    public static double truncateToTwoDecimalPlaces(double value) {
        // BigDecimal.valueOf goes through the double's shortest decimal string, so 2.675 becomes
        // 2.67, and -1.239 becomes -1.23 because DOWN moves toward zero.
        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(2, RoundingMode.DOWN);
        return bd.doubleValue();
    }

    private static String generateDonutChartHTML(JSONObject jsonResult) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // Dividing by 100 turns each percentage into a fraction for the CSS custom properties,
            // so 33.33 becomes 0.3333; a missing value falls back to 0.
            double correctPercentage = jsonResult.optDouble("correctPercentage", 0) / 100.0;
            double wrongPercentage = jsonResult.optDouble("wrongPercentage", 0) / 100.0;
            double unattemptedPercentage = jsonResult.optDouble("unattemptedPercentage", 0) / 100.0;
            double calculatedScore = jsonResult.optDouble("calculatedScore", 0);
            double totalPossibleScore = jsonResult.optDouble("totalPossibleScore", 0);
            int totalUnattempted = jsonResult.optInt("totalUnattempted", 0);
            int totalCorrect = jsonResult.optInt("totalCorrect", 0);
            int totalWrong = jsonResult.optInt("totalWrong", 0);

            // Only the possible score is rounded to a whole number, while the obtained score keeps
            // its truncated decimals, so 1.5 out of 6 reads 1.5/6.
            int roundedPossibleScore = (int) Math.round(totalPossibleScore);

            stringBuilder.append("<div class='donut-parent'>\n")
                    .append("  <div class='donut-chart' style='\n")
                    .append("    --correct-percentage: ").append(correctPercentage).append(";  \n")
                    .append("    --wrong-percentage: ").append(wrongPercentage).append(";   \n")
                    .append("    --unattempted-percentage: ").append(unattemptedPercentage).append("; \n")
                    .append("  '>\n")
                    .append("    <div class='score'>\n")
                    .append("        <div id='score-label'> Score: <br>").append(calculatedScore).append("/").append(roundedPossibleScore).append("</div>\n")
                    .append("    </div>\n")
                    .append("  </div>\n")
                    .append("</div>\n")
                    .append("<div class='donut-legends'>\n")
                    .append("      <span style='background-color:green'>&nbsp;</span>Correct: " + totalCorrect + " \n")
                    .append("      <span style='background-color:red'>&nbsp;</span>Wrong: " + totalWrong + " \n")
                    .append("      <span style='background-color:grey'>&nbsp;</span>Not Answered: " + totalUnattempted + " \n")
                    .append("</div>\n");
        } catch (Exception e) {
            LoggerUtils.logException(e);
        }
        return stringBuilder.toString();
    }

}
