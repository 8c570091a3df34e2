/*
 * Builds HTML strings for the app's web views: a page head with theme and optional icon styles, a
 * test header with filter tabs and a timer slot, one block per question, and a standalone
 * no-network page. getQuestionComponent walks a JSON array of questions and, when a test is being
 * resumed, marks each question from saved state maps keyed by question sequence: answered choices,
 * review marks and validation results. Answer markup is picked by answer type through loopAnswers,
 * which hands off to radio or checkbox, text or per-row table-radio builders. Field values from
 * the JSON are appended into the markup as given.
 */
package com.cyrilio.commonlibrary.helper;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilio.commonlibrary.constants.KConstants;
import com.cyrilio.commonlibrary.constants.SConstants;
import com.cyrilio.commonlibrary.utils.GlobalUtils;
import com.cyrilio.commonlibrary.utils.LoggerUtils;
import com.cyrilio.commonlibrary.utils.ThemeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComponentHelper {

    private static String TAG = ComponentHelper.class.getSimpleName();

    /**
     * Returns a stylesheet link whose address is a fixed base path followed by the given filename.
     */
    public static String getCDNImageStylesheetLink(String filename) {
        return "<link rel='stylesheet' href='https://assets.example/cdn/img/" + filename + "'>";
    }

    /**
     * The returned markup ends inside the still open head element; closing head, the body and
     * closing html have to be appended by the caller.
     */
    public static String commonHTMLHeader(AppCompatActivity mactivity, String pagetitle, boolean bincludeFontAwesome) {

        // The theme name chosen by ThemeUtils selects a stylesheet under ./themes, and the link
        // carries the id theme-link.
        String theme = ThemeUtils.getHTMLTheme(mactivity);
        String themeCSS = "<link id='theme-link' rel='stylesheet' href='./themes/" + theme + ".css'>";

        StringBuilder sb = new StringBuilder();
        sb.append("<html><head>");
        sb.append("<meta charset='UTF-8'>");
        sb.append("<meta name='viewport' content='width=device-width, initial-scale=1.0'>");
        sb.append("<title>").append(pagetitle).append("</title>");
        sb.append(themeCSS);
        // Font Awesome is linked only on request, while math.css is always linked.
        if (bincludeFontAwesome) {
            sb.append("<link rel='stylesheet' href='./font-awesome/css/all.min.css'>");
        }
        sb.append("<link rel='stylesheet' href='./css/math.css'>");
        return sb.toString();
    }

    /**
     * Builds the test header: three filter tabs with All Questions active, an answered count such
     * as Answered 3 of 20 from the two strings, an empty timer span, and a floating pair of up and
     * down caret icons.
     */
    public static String getHeaderComponent(String strready, String strTotalQuestions) {
        StringBuilder builder = new StringBuilder();

        builder.append("<header class='header'>");
        builder.append("<div class='hactions'>");
        builder.append("<a id='allquestions' class='haction active'>All Questions</a>");
        builder.append("<a id='unanswered' class='haction'>UnAnswered</a>");
        builder.append("<a id='reviewquestions' class='haction'>To Review</a>");
        builder.append("</div>");
        builder.append("<div class='legends d-flex-center justify-content-between'>");
        builder.append("<span id='legendscore'> Answered ").append(strready).append(" of ").append(strTotalQuestions).append("</span>");
        builder.append("<span>Time <span id='timer'> </span><br><span class='currentqno'></span></span>");
        builder.append("</div>");
        builder.append("</header>");

        builder.append("<div class='floatbutton'>");
        builder.append("<i class='fa-solid fa-caret-up'></i>");
        builder.append("<i class='fa-solid fa-caret-down'></i>");
        builder.append("</div>");

        return builder.toString();
    }

    /**
     * Returns the concatenated markup for all questions in array order; a JSONException anywhere
     * stops the loop, is logged, and the questions built so far are returned.
     */
    public static String getQuestionComponent(JSONArray jsonArray, JSONObject statejson) {
        StringBuilder builder = new StringBuilder();
        try {

            JSONObject jsonAnswered = null;
            JSONObject jsonMarkedForReview = null;
            JSONObject jsonQuestionValidated = null;
            // Saved state is read only when a test is being resumed, and statejson must then be
            // non-null; each of the three maps is optional and stays null when its key is missing.
            if (SConstants.RESUME_TEST_FLAG) {
                if (statejson.has(KConstants.SAVE_TEST_STATE_ANSWERED_KEY)) {
                    jsonAnswered = statejson.getJSONObject(KConstants.SAVE_TEST_STATE_ANSWERED_KEY);
                }
                if (statejson.has(KConstants.SAVE_TEST_STATE_REVIEW_KEY)) {
                    jsonMarkedForReview = statejson.getJSONObject(KConstants.SAVE_TEST_STATE_REVIEW_KEY);
                }
                if (statejson.has(KConstants.SAVE_TEST_STATE_VALIDATE_KEY)) {
                    jsonQuestionValidated = statejson.getJSONObject(KConstants.SAVE_TEST_STATE_VALIDATE_KEY);
                }
            }

            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject jsonObject = jsonArray.getJSONObject(index);

                // optString gives an empty string for a missing questiontype, so only an explicit
                // P takes the paragraph path.
                String questionType = jsonObject.optString("questiontype");

                if (questionType != null && questionType.equals("P")) {
                    builder.append(getQuestionParagraph(jsonObject));
                } else {
                    String strQuestion = jsonObject.optString("question");
                    String strObjectId = jsonObject.optString("_id");
                    // Unlike the optString reads, getString throws when questionseq is missing,
                    // which ends the whole loop through the outer catch.
                    String strSeq = jsonObject.getString("questionseq");
                    JSONArray correctAnswers = jsonObject.optJSONArray("correct");
                    String answerType = jsonObject.optString("answertype");
                    String strQuesMarks = jsonObject.optString("quesmarks");
                    String strQuesNegMarks = jsonObject.optString("quesnegmarks");
                    String strQuesSolution = jsonObject.optString("solution");
                    String ytUrl = jsonObject.optString("yturl");
                    String ytPlaylistId = jsonObject.optString("playlistid");
                    String ytTime = jsonObject.optString("yttime");

                    JSONArray selectedAnswers = null;
                    // The saved answers map is keyed by the sequence string, for example "7"
                    // mapping to [2] when option 2 was chosen for question 7.
                    if (jsonAnswered != null && jsonAnswered.has(strSeq)) {
                        selectedAnswers = jsonAnswered.getJSONArray(strSeq);
                        if (SConstants.isDebug)
                            Log.e(TAG, selectedAnswers.toString());
                    }

                    // Presence of the sequence key alone marks the question validated; whether the
                    // stored value is true or false only matters in preparevalidatestatus.
                    boolean isValidated = false;
                    if (jsonQuestionValidated != null && jsonQuestionValidated.has(strSeq)) {
                        isValidated = true;
                    }

                    // The class list gains reviewlater and answered from the saved state, for
                    // example class='question reviewlater answered ' for a question both marked
                    // and answered.
                    builder.append("<div class='question");

                    builder.append(jsonMarkedForReview != null && jsonMarkedForReview.has(strSeq) ? " reviewlater" : "");
                    builder.append(jsonAnswered != null && jsonAnswered.has(strSeq) ? " answered" : "");
                    builder.append(" ' question-seq='").append(strSeq).append("'");
                    // Correct answers are written into a correct attribute on the question block
                    // as a comma-separated list.
                    builder.append(" correct='").append(GlobalUtils.jsonArrayToCommaSeparatedString(correctAnswers)).append("'");
                    builder.append(" answertype='").append(answerType).append("'>");
                    builder.append("<div class='qlegends d-flex justify-content-between'>");
                    // The validation icons appear twice per question, next to the sequence number
                    // and below the Validate button, both built from the same saved result.
                    builder.append("<span class='questionseq'>Question: ").append(strSeq)
                            .append(preparevalidatestatus(jsonQuestionValidated, strSeq)).append("</span>");
                    builder.append("<span><span class='marks'>Marks: <span class='pmarks'>+").append(strQuesMarks)
                            .append("</span><span class='nmarks'>- ").append(strQuesNegMarks).append("</span></span>");
                    builder.append(showYoutubeIcon(ytUrl, ytPlaylistId, ytTime, false));
                    // The bug icon passes the question's _id to the page's reportbug handler.
                    builder.append("<span class='bug' onclick='reportbug(\"").append(strObjectId).append("\")' >");
                    builder.append("<i class='fa-solid fa-bug'></i></span></span>");
                    builder.append("</div>");
                    builder.append("<div class='questiontext'>").append(strQuestion);
                    builder.append("<div class='review'>");
                    builder.append("<label class='d-flex'>");
                    // The review checkbox is pre-checked from saved review state and named review
                    // plus the sequence, for example review7.
                    builder.append("<input type='checkbox' data-type='review' ")
                            .append(jsonMarkedForReview != null && jsonMarkedForReview.has(strSeq) ? " checked " : "")
                            .append(" seq='").append(strSeq).append("' name='review").append(strSeq).append("'>")
                            .append("&nbsp;Mark for review later");
                    builder.append("</label>");
                    builder.append("</div>");
                    builder.append("</div>");
                    builder.append("<div class='answerchoices '>");
                    // getJSONArray throws when answers is missing, which ends the loop the same
                    // way a missing questionseq does.
                    builder.append(loopAnswers(strSeq, jsonObject.getJSONArray("answers"), answerType, correctAnswers, selectedAnswers, isValidated));
                    builder.append("</div>");
                    builder.append("<div class='d-flex-center justify-content-center'>");
                    builder.append("<input type='button' class='submit validate' value='Validate'>");
                    builder.append(preparevalidatestatus(jsonQuestionValidated, strSeq));
                    builder.append("</div>");
                    // The solution block stays hidden unless the question was validated in the
                    // saved state.
                    builder.append("<div class='solution ").append(isValidated ? "" : " hidden ").append(" '>");
                    builder.append("<div class='solutionhead'>");
                    builder.append("<span>Solution: </span>").append(showYoutubeIcon(ytUrl, ytPlaylistId, ytTime, true));
                    builder.append("</div>");
                    builder.append(strQuesSolution);
                    builder.append("</div>");
                    builder.append("</div>");

                }

            }
        } catch (JSONException e) {
            LoggerUtils.logException(e);
        }
        return builder.toString();
    }

    /**
     * Renders a paragraph item with only its sequence, bug icon and text, without answers, marks,
     * review box or solution.
     */
    private static String getQuestionParagraph(JSONObject jsonObject) {

        String strQuestion = jsonObject.optString("question");
        String strObjectId = jsonObject.optString("_id");

        StringBuilder builder = new StringBuilder();
        builder.append("<div class='question'>");
        builder.append("<div class='qlegends d-flex justify-content-between'>");
        builder.append("<span class='questionseq'>Question: ").append(jsonObject.optString("questionseq")).append("</span>");
        builder.append("<span class='bug' onclick='reportbug(\"").append(strObjectId).append("\")' ><i class='fa-solid fa-bug'></i></span> ");
        builder.append("</div> ");
        builder.append("<div class='questiontext'>").append(strQuestion).append("</div>");
        builder.append("</div>");
        return builder.toString();
    }

    /**
     * Returns a YouTube icon span only when a video URL is present; a non-empty time is trimmed
     * and appended as a t parameter, so URL "<url>" and time " 90 " give "<url>&t=90". A time
     * without a URL yields an empty builder.
     */
    private static StringBuilder showYoutubeIcon(String ytUrl, String ytPlaylistId, String ytTime, boolean showAsSolution) {

        StringBuilder builder = new StringBuilder();
        // play youtube video if exists
        String strurl = "";
        if (ytUrl != null && ytUrl.length() > 0) {
            strurl = ytUrl.trim();
            if (ytTime != null && ytTime.length() > 0) {
                strurl = strurl + "&t=" + ytTime.trim();
            }
        }

        if (strurl.length() > 0) {
            // The solution variant wraps the same clickable icon in a Video Solution label.
            if (showAsSolution) {
                builder.append("<span>Video Solution: <span class='youtube' onclick='openyoutubeurl(\"" + strurl + "\" )'><i class='fa-brands fa-youtube'></i></span></span>");
            } else {
                builder.append("<span class='youtube' onclick='openyoutubeurl(\"" + strurl + "\" )'><i class='fa-brands fa-youtube'></i></span>");
            }
        }
        return builder;
    }

    /**
     * Picks the answer builder by type: C or R for choice lists, TX for a text box, TR for table
     * rows. A null or empty answers array, or any other type, gives an empty string, so a TX
     * question still needs a non-empty answers array to show its box. Any exception from a builder
     * is logged and the question gets no answer markup.
     */
    private static String loopAnswers(String qno, JSONArray jsonArrayAnswers, String answerType, JSONArray correctAnswers, JSONArray selectedAnswers, boolean isValidated) {
        StringBuilder builder = new StringBuilder();
        if (jsonArrayAnswers != null) {
            try {
                if (jsonArrayAnswers.length() > 0) {

                    if ("C".equals(answerType) || "R".equals(answerType)) {
                        builder.append(getRadioCheckComponent(qno, answerType, jsonArrayAnswers, correctAnswers, selectedAnswers, isValidated));
                    } else if ("TX".equals(answerType)) {
                        builder.append(getTextComponent(qno, correctAnswers, selectedAnswers));
                    } else if ("TR".equals(answerType)) {
                        builder.append(getTableRadioComponent(qno, answerType, jsonArrayAnswers, correctAnswers, selectedAnswers, isValidated));
                    }

                }
            } catch (Exception e) {
                LoggerUtils.logException(e);
            }
        }
        return builder.toString();
    }

    /**
     * Each option's value attribute is its zero-based position, and saved and correct answers are
     * matched by that position: with correct [1] and selected [0], after validation option 1 gets
     * correctchoice and option 0 is checked. All options share the name qno, so radios form one
     * group. A JSONException ends the loop and the options built so far are returned.
     */
    public static String getRadioCheckComponent(String qno, String answerType, JSONArray jsonArrayAnswers, JSONArray correctAnswers, JSONArray selectedAnswers, boolean isValidated) {
        StringBuilder builder = new StringBuilder();
        try {
            for (int i = 0; i < jsonArrayAnswers.length(); i++) {
                // for each answer, loop and assign
                JSONObject jsonObject = jsonArrayAnswers.getJSONObject(i);
                String str = "";
                String correctbackgroundwhenvalidate = "";
                if (isValidated) {
                    if (GlobalUtils.containsValue(correctAnswers, i)) {
                        correctbackgroundwhenvalidate = " correctchoice ";
                    }
                }

                if (GlobalUtils.containsValue(selectedAnswers, i)) {
                    str = " checked ";
                }

                builder.append("<label class='answerlbl d-flex-center'>");
                builder.append("<div class='choicetype ").append(correctbackgroundwhenvalidate).append(answerType).append("'>")
                        .append("<input type='").append(getAnswerType(answerType)).append("'")
                        .append(" name='").append(qno).append("'")
                        .append(" data-type='").append(answerType).append("'")
                        .append(" value='").append(i).append("' ").append(str).append(" >")
                        .append("</div>");
                builder.append("<div class='choicetext'>").append(jsonObject.optString("text")).append("</div>");
                builder.append("</label>");
            }

        } catch (JSONException e) {
        }
        return builder.toString();
    }

    /**
     * Maps R to radio and C to checkbox; any other type yields an empty input type attribute.
     */
    private static String getAnswerType(String answerType) {
        switch (answerType) {
            case "R":
                return "radio";
            case "C":
                return "checkbox";
            default:
                return "";
        }
    }

    /**
     * Prefills the text input with only the first saved answer and writes all correct answers,
     * comma-joined, into a hidden block; typing is routed through the page's onlynumbers handler.
     */
    public static String getTextComponent(String qno, JSONArray correctAnswers, JSONArray selectedAnswers) {
        StringBuilder builder = new StringBuilder();
        builder.append("<div class='answertext d-flex-column-center'>Answer:&nbsp;");
        builder.append("<input type='text' data-type='TX'  name='");
        String answervalue = "";
        if (selectedAnswers != null) {
            try {
                if (selectedAnswers.length() > 0) {
                    answervalue = String.valueOf(selectedAnswers.get(0));
                }
            } catch (JSONException e) {
                LoggerUtils.logException(e);
            }
        }
        builder.append(qno).append("' value='" + answervalue + "' oninput='onlynumbers(this)'>");
        builder.append("<div class='correctanswer hidden'>Correct Answer: ").append(GlobalUtils.jsonArrayToCommaSeparatedString(correctAnswers)).append(" </div>");
        builder.append("</div>");
        return builder.toString();
    }

    /**
     * Emits one wrapper div per row of jsonArray, each filled by looptrchoices with that row's
     * zero-based index.
     */
    public static String getTableRadioComponent(String qno, String answerType, JSONArray jsonArray, JSONArray correctAnswers, JSONArray selectedAnswers, boolean isValidated) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < jsonArray.length(); i++) {
            builder.append("<div class='answerlbltrdiv'>");
            builder.append(looptrchoices(qno, i, jsonArray.optJSONObject(i), correctAnswers, selectedAnswers, isValidated));
            builder.append("</div>");
        }

        return builder.toString();
    }

    /**
     * Renders one table row: its fieldname, then one radio per choice. Correct and saved answers
     * are strings of the form row~choice, so "2~1" means choice 1 in row 2. A value without ~ or
     * with non-numeric parts throws while parsing, and loopAnswers then drops the question's
     * answer markup.
     */
    public static String looptrchoices(String qno, int index, JSONObject jsonObject, JSONArray correctAnswers, JSONArray selectedAnswers, boolean isValidated) {
        StringBuilder builder = new StringBuilder();
        JSONArray choices = jsonObject.optJSONArray("choices");
        String fieldname = jsonObject.optString("fieldname");

        builder.append(fieldname);
        // answer entries are "row~choice" pairs
        Map<Integer, Integer> correctmap = new HashMap<>();
        if (correctAnswers != null) {
            for (int i = 0; i < correctAnswers.length(); i++) {
                String val = correctAnswers.optString(i);
                String[] arr = val.split("~");
                int row = Integer.parseInt(arr[0]);
                int choice = Integer.parseInt(arr[1]);
                // Each correct entry is stored by row, so a later entry for the same row replaces
                // an earlier one.
                correctmap.put(row, choice);
            }
        }


        Map<Integer, Integer> selectedmap = new HashMap<>();
        if (selectedAnswers != null) {
            for (int i = 0; i < selectedAnswers.length(); i++) {
                String val = selectedAnswers.optString(i);
                String[] arr = val.split("~");
                int row = Integer.parseInt(arr[0]);
                int choice = Integer.parseInt(arr[1]);
                // Only selections for this row are kept, so selectedmap holds at most one entry.
                if(row == index){
                    selectedmap.put(row, choice);
                }
            }
        }


        if(choices!=null && choices.length()>0){
            for(int i =0;i<choices.length(); i++){
                JSONObject current = choices.optJSONObject(i);

                boolean selected = false;
                if(selectedmap.containsKey(index) && selectedmap.get(index) == i){
                    selected = true;
                }

                boolean correct = false;
                if(isValidated){
                    // Correct choices are marked only after validation, the same rule as for radio
                    // and checkbox options.
                    if(correctmap.containsKey(index) && correctmap.get(index) == i){
                        correct = true;
                    }
                }

                builder.append("<label class='answerlbltr d-flex-center'>");
                builder.append("<div class='choicetype TR");
                if(correct){
                    builder.append(" correctchoice");
                }
                builder.append("'>");
                builder.append("<input type='radio' ")
                        .append(" index='").append(index).append("'")
                        .append(" name='").append(qno).append(index).append("TR' data-type='")
                        .append("TR").append("' value='").append(i).append("'");
                if (selected) {
                    builder.append(" checked");
                }
                builder.append(">");

                builder.append("</div>");
                builder.append("<div class='choicetext'>  " + current.optString("text") + "  </div>");
                builder.append("</label>");

            }
        }

        return builder.toString();
    }

    public static String getScriptsComponent() {
        return "";
    }

    public static String getChartComponent() {
        return "";
    }

    /**
     * Returns one of three icon pairs: right shown for a stored true, wrong shown for a stored
     * false, both hidden when the sequence has no stored result. A non-boolean stored value makes
     * getBoolean throw; the message is logged and an empty builder is returned.
     */
    private static StringBuilder preparevalidatestatus(JSONObject jsonQuestionValidated, String strSeq) {
        StringBuilder builder = new StringBuilder();
        try {
            if (jsonQuestionValidated != null && jsonQuestionValidated.has(strSeq)) {
                if (jsonQuestionValidated.getBoolean(strSeq)) {
                    builder.append("<span class='ios-right'></span><span class='ios-wrong hidden'></span>");
                } else {
                    builder.append("<span class='ios-right hidden'></span><span class='ios-wrong'></span>");
                }
            } else {
                builder.append("<span class='ios-right hidden'></span><span class='ios-wrong hidden'></span>");
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
        return builder;
    }

    /**
     * Builds a complete standalone page with the same theme and stylesheets as commonHTMLHeader
     * plus Font Awesome, showing a fixed message to retry after connecting to the Internet.
     */
    public static String noNetWorkAvailableMessage(AppCompatActivity mactivity) {

        String theme = ThemeUtils.getHTMLTheme(mactivity);
        String themeCSS = "<link id='theme-link' rel='stylesheet' href='./themes/" + theme + ".css'>";

        StringBuilder sb = new StringBuilder();
        sb.append("<html><head>");
        sb.append("<meta charset='UTF-8'>");
        sb.append("<meta name='viewport' content='width=device-width, initial-scale=1.0'>");
        sb.append("<title>Network Error</title>");
        sb.append(themeCSS);
        sb.append("<link rel='stylesheet' href='./font-awesome/css/all.min.css'>");
        sb.append("<link rel='stylesheet' href='./css/math.css'>");
        sb.append("</head><body>");
        sb.append("<div class='nonetwork'>Oops! Try Again after connecting to Internet.</div>");
        sb.append("</body></html>");
        return sb.toString();
    }

}
