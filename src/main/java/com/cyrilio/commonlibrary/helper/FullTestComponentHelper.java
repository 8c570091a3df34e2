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

/**
 * A helper class that generates HTML components for a full test.
 * This class provides a set of methods for generating different HTML components such as headers,
 * questions, and answer choices for a full test.
 */
public class FullTestComponentHelper {

    private static String TAG = "FullTestComponentHelper";

    /**
     * Returns only the start of the document: <html> and <head> are left open, so the caller must
     * append the closing tags and the body. The stylesheet paths are relative, so the page must
     * load from a location that holds themes/, font-awesome/ and css/. The title is inserted as
     * given.
     */
    public static String commonHTMLHeader(AppCompatActivity activity, String title, boolean isIncludeFontAwesome) {
        String cssFileName = "./themes/" + ThemeUtils.getHTMLTheme(activity) + ".css";
        String themeLink = "<link id='theme-link' rel='stylesheet' href='" + cssFileName + "'>";
        StringBuilder html = new StringBuilder("<html><head>"
                + "<meta charset='UTF-8'>"
                + "<meta name='viewport' content='width=device-width, initial-scale=1.0'>"
                + "<title>" + title + "</title>"
                + themeLink);
        // math.css is linked after the theme, so for rules of equal specificity math.css takes
        // precedence.
        if(isIncludeFontAwesome) html.append("<link rel='stylesheet' href='./font-awesome/css/all.min.css'>");
        html.append("<link rel='stylesheet' href='./css/math.css'>");
        return html.toString();
    }

    /**
     * The counts are inserted as given. The timer and current-question spans start empty. The
     * correct-count legend appears only when isResultPage is true.
     */
    public static String getHeaderComponent(String answered, String totalQues, String correctAnswered, boolean isResultPage) {
        return "<header class='header'>" +
                "<div class='hactions'>" + getHeaderActions(isResultPage) + "</div>" +
                "<div class='legends d-flex-center justify-content-between'>" +
                "<span id='legendscore'> Answered " + answered + " of " + totalQues + "</span>" +
                correctansweredLegend(correctAnswered, isResultPage) +
                "<span>Time <span id='timer'> </span>" +
                "<br><span class='currentqno'></span></span>" +
                "</div></header>" +
                "<div class='floatbutton'><i class='fa-solid fa-caret-up'></i><i class='fa-solid fa-caret-down'></i></div>";
    }

    /**
     * 'All Questions' always starts active. The result page offers Correct and Wrong filters,
     * while the in-test header offers UnAnswered instead.
     */
    private static String getHeaderActions(boolean isResultPage) {
        StringBuilder actions = new StringBuilder();
        if (isResultPage) {
            actions.append("<a id='allquestions' class='haction active'>All Questions</a>")
                    .append("<a id='correctans' class='haction'>Correct</a>")
                    .append("<a id='wrongans' class='haction'>Wrong</a>")
                    .append("<a id='reviewquestions' class='haction'>To Review</a>");
        } else {
            actions.append("<a id='allquestions' class='haction active'>All Questions</a>")
                    .append("<a id='unanswered' class='haction'>UnAnswered</a>")
                    .append("<a id='reviewquestions' class='haction'>To Review</a>");
        }
        return actions.toString();
    }

    /**
     * Off the result page this returns an empty string, so no correct count is shown while a test
     * is running.
     */
    public static String correctansweredLegend(String correctAnswered, boolean isResultPage) {
        StringBuilder legend = new StringBuilder();
        if (isResultPage) {
            legend.append("<span>Correct " + correctAnswered + "</span>");
        }
        return legend.toString();
    }

    /**
     * Paragraph entries get only the sequence, the text and the bug-report link, with no marks,
     * answers, review box or state classes. optString yields "" for missing keys, so a missing
     * field renders empty instead of failing.
     */
    private static String getQuestionParagraph(JSONObject questionnode) {
        StringBuilder template = new StringBuilder();
        template.append("<div class='question'>" +
                "<div class='qlegends d-flex justify-content-between'>" +
                "<span class='questionseq'>Question: ");
        String question = questionnode.optString("question");
        String questionid = questionnode.optString("_id");
        template.append(questionnode.optString("questionseq"))
                .append("</span>" +
                        "<span class='bug' onclick='reportbug(\"")
                .append(questionid)
                .append("\")' ><i class='fa-solid fa-bug'></i></span>" +
                        " </div>" +
                        " <div class='questiontext'>")
                .append(question)
                .append("</div></div>");
        return template.toString();

    }

    /**
     * Emits one block per entry in questions. Saved state is read only on the result page or when
     * resuming; otherwise every question renders unanswered and unreviewed. The answered, review
     * and validate objects are keyed by questionseq. A JSONException on any entry ends the loop,
     * so the method returns only the blocks built before it.
     */
    public static String getQuestionComponent(JSONArray questions, JSONObject questionobj, boolean isResultPage) {
        StringBuilder html = new StringBuilder();
        try {
            JSONObject validate = null, review = null, answered = null;
            if (isResultPage || SConstants.RESUME_TEST_FLAG) {
                if (questionobj.has(KConstants.SAVE_TEST_STATE_ANSWERED_KEY))
                    answered = questionobj.getJSONObject(KConstants.SAVE_TEST_STATE_ANSWERED_KEY);
                if (questionobj.has(KConstants.SAVE_TEST_STATE_REVIEW_KEY))
                    review = questionobj.getJSONObject(KConstants.SAVE_TEST_STATE_REVIEW_KEY);
                if (questionobj.has(KConstants.SAVE_TEST_STATE_VALIDATE_KEY))
                    validate = questionobj.getJSONObject(KConstants.SAVE_TEST_STATE_VALIDATE_KEY);
            }
            for (int i = 0; i < questions.length(); i++) {
                JSONObject qobj = questions.getJSONObject(i);
                String questiontype = qobj.optString("questiontype");
                // Paragraph entries branch off before the required-key reads below, so they need
                // none of those keys.
                if (questiontype != null && questiontype.equals("P")) {
                    html.append(getQuestionParagraph(qobj));
                    continue;
                }
                // These reads use getString and getJSONArray, so every one of these keys must
                // exist on a non-paragraph question. A missing key drops this question and all
                // later ones.
                String questionseq = qobj.getString("questionseq");
                JSONArray correct = qobj.getJSONArray("correct");
                String answertype = qobj.getString("answertype");
                String quesmarks = qobj.getString("quesmarks");
                String quesnegmarks = qobj.getString("quesnegmarks");
                String question = qobj.getString("question");
                String solution = qobj.getString("solution");
                String yturl = qobj.getString("yturl");
                String playlistid = qobj.getString("playlistid");
                String yttime = qobj.getString("yttime");
                String questionid = qobj.getString("_id");
                JSONArray selectedAnswer = null;
                if (answered != null && answered.has(questionseq)) {
                    selectedAnswer = answered.getJSONArray(questionseq);
                    if (SConstants.isDebug)
                        Log.e(TAG, selectedAnswer.toString());
                }
                // A question with no validate entry counts as not correct, and
                // getQuestionStateClasses then marks it wrong if it was answered.
                boolean isCorrect = false;
                if (validate != null && validate.has(questionseq))
                    isCorrect = validate.getBoolean(questionseq);
                boolean isAnswered = answered != null && answered.has(questionseq);
                String disabled = isResultPage ? " disabled " : "";
                // Each state class carries its own leading space to separate it from 'question'.
                // The correct attribute holds the correct array joined with commas.
                html.append("<div class='question")
                        .append(getQuestionStateClasses(questionseq, answered, review, isCorrect, isResultPage, isAnswered))
                        .append(" ' question-seq='").append(questionseq).append("'")
                        .append(" correct='").append(GlobalUtils.jsonArrayToCommaSeparatedString(correct)).append("'")
                        .append(" answertype='").append(answertype).append("' ")
                        .append(" >" +
                                "<div class='qlegends d-flex justify-content-between'>" +
                                "<span class='questionseq'>Question: ")
                        .append(questionseq)
                        .append(preparevalidatestatus(validate, questionseq, isResultPage))
                        .append("</span>" +
                                "<span>" +
                                "<span class='marks'>Marks: <span class='pmarks'>+")
                        .append(quesmarks)
                        .append("</span><span class='nmarks'>- ")
                        .append(quesnegmarks)
                        .append("</span></span>")
                        .append(showYoutubeIcon(yturl, playlistid, yttime, false))
                        .append("<span class='bug' onclick='reportbug(\"")
                        .append(questionid)
                        .append("\")' >")
                        .append("<i class='fa-solid fa-bug'></i></span>" +
                                "</span>" +
                                "</div>" +
                                "<div class='questiontext'>")
                        .append(question);
                // The first "</div>" after the review label closes the review div, and the second
                // closes the questiontext div opened above, so the review box sits inside the
                // question text. The final "</div>" closes the question block.
                html.append("<div class='review'>" +
                        "<label class='d-flex'><input type='checkbox' data-type='review' ")
                        .append(review != null && review.has(questionseq) ? " checked " : "")
                        .append(" seq='").append(questionseq).append("' name='review")
                        .append(questionseq).append("' ")
                        .append(disabled).append(" >&nbsp;Mark for review later</label></div></div>")
                        .append("<div class='answerchoices '>")
                        .append(loopAnswers(questionseq, qobj.getJSONArray("answers"), answertype, correct, selectedAnswer, isResultPage))
                        .append("</div>")
                        .append("<div class='d-flex-center justify-content-center'>")
                        .append(getClearSelectionButton(isResultPage))
                        .append("</div>")
                        .append(showSolution(solution, yturl, playlistid, yttime, isResultPage))
                        .append("</div>");
            }
        } catch (JSONException e) {
            LoggerUtils.logException(e);
        }
        return html.toString();
    }

    /**
     * On the result page, correct takes precedence. An answered question that did not validate as
     * correct is marked wrong, and an unanswered one gets neither class. During the test only
     * 'answered' is added. 'reviewlater' applies in both modes.
     */
    private static String getQuestionStateClasses(String questionseq, JSONObject answered, JSONObject review, boolean isCorrect, boolean isResultPage, boolean isAnswered) {
        StringBuilder comp = new StringBuilder();
        comp.append(review != null && review.has(questionseq) ? " reviewlater" : "");
        if (isResultPage) {
            if (isCorrect) {
                comp.append(" correctans ");
            } else if (isAnswered) {
                comp.append(" wrongans ");
            }
        } else {
            comp.append(answered != null && answered.has(questionseq) ? " answered" : "");
        }
        return comp.toString();
    }

    private static String getClearSelectionButton(boolean isResultPage) {
        if (isResultPage) {
            return "";
        }
        return "<input type='button' class='submit clearselection' value='Clear Selection'>";
    }

    /**
     * The solution and its video link appear only on the result page. The solution text is
     * inserted as raw markup.
     */
    private static String showSolution(String solution, String yturl, String playlistid, String yttime, boolean isResultPage) {
        StringBuilder comp = new StringBuilder();
        if (isResultPage) {
            comp.append("<div class='solution'>" +
                            "<div class='solutionhead'>" +
                            "<span>Solution: </span>")
                    .append(showYoutubeIcon(yturl, playlistid, yttime, true))
                    .append("</div>")
                    .append(solution)
                    .append("</div>");

        }
        return comp.toString();
    }

    /**
     * Returns an empty builder when yturl is null or empty. For example, yturl " abc " with yttime
     * "90" gives "abc&t=90".
     */
    private static StringBuilder showYoutubeIcon(String yturl, String playlistid, String yttime, boolean isSolution) {
        StringBuilder comp = new StringBuilder();
        // User entered Youtube fields
        if (yturl != null && yturl.length() > 0) {
            String youtubeurl = yturl.trim();
            if (yttime != null && yttime.length() > 0) {
                youtubeurl += "&t=" + yttime.trim();
            }
            // A yturl made only of whitespace passes the first check but is empty after trimming,
            // so it produces no icon.
            if (youtubeurl.length() > 0) {
                if (isSolution) {
                    comp.append("<span>Video Solution: <span class='youtube' onclick='openyoutubeurl(\""+youtubeurl+"\" )'>" +
                            "<i class='fa-brands fa-youtube'></i></span></span>");
                } else {
                    comp.append("<span class='youtube' onclick='openyoutubeurl(\""+youtubeurl+"\" )'><i class='fa-brands fa-youtube'></i></span>");
                }
            }
            return comp;
        }
        return comp;
    }

    /**
     * An empty or missing answers array, or an unrecognised answertype, yields no choices. TX
     * therefore also needs a non-empty answers array, although its builder does not read it. Any
     * exception from a builder is logged, and this block is left empty.
     */
    private static String loopAnswers(String questionseq, JSONArray answers, String answertype, JSONArray correct, JSONArray selectedAnswer, boolean isResultPage) {
        StringBuilder html = new StringBuilder();
        if (answers != null && answers.length() > 0) {
            try {
                if ("C".equals(answertype) || "R".equals(answertype)) {
                    html.append(getRadioCheckComponent(questionseq, answertype, answers, correct, selectedAnswer, isResultPage));
                } else if ("TX".equals(answertype)) {
                    html.append(getTextComponent(questionseq, correct, selectedAnswer, isResultPage));
                } else if ("TR".equals(answertype)) {
                    html.append(getTableRadioComponent(questionseq, answertype, answers, correct,selectedAnswer, isResultPage));
                }
            } catch (Exception e) {
                LoggerUtils.logException(e);
            }

        }
        return html.toString();
    }

    /**
     * Each choice's value is its zero-based position j, and correct and selectedAnswer are checked
     * against that index. A non-object entry ends the loop silently and returns the choices built
     * so far.
     */
    public static String getRadioCheckComponent(String questionseq, String answertype, JSONArray answers, JSONArray correct, JSONArray selectedAnswer, boolean isResultPage) {
        StringBuilder html = new StringBuilder();
        try {
            for (int j = 0; j < answers.length(); j++) {
                JSONObject qanswer = answers.getJSONObject(j);
                String correctchoice = "";
                // Correct choices are marked only on the result page. Saved selections are shown
                // as checked in both modes.
                if (isResultPage && GlobalUtils.containsValue(correct, j)) {
                    correctchoice = " correctchoice ";
                }
                String answered = "";
                if (GlobalUtils.containsValue(selectedAnswer, j)) {
                    answered = " checked ";
                }
                String disabled = "";
                if (isResultPage) {
                    disabled = " disabled ";
                }
                html.append("<label class='answerlbl d-flex-center'><div class='choicetype ")
                        .append(correctchoice).append(answertype).append("'>")
                        .append("<input type='")
                        .append(getAnswerType(answertype))
                        .append("' name='")
                        .append(questionseq).append("'")
                        .append(" data-type='").append(answertype).append("' value='")
                        .append(j)
                        .append("' ")
                        .append(answered)
                        .append(disabled)
                        .append(" ></div>")
                        .append("<div class='choicetext'>")
                        .append(qanswer.optString("text"))
                        .append("</div>" +
                                "</label>");
            }
        } catch (JSONException e) {

        }
        return html.toString();
    }

    /**
     * Only R and C reach this from loopAnswers. Any other type produces an empty input type
     * attribute.
     */
    private static String getAnswerType(String answertype) {
        switch (answertype) {
            case "R":
                return "radio";
            case "C":
                return "checkbox";
            default:
                return "";
        }
    }

    /**
     * Only the first saved value is shown. The correct answer is always present in the markup, and
     * outside the result page it is hidden with the 'hidden' class.
     */
    public static String getTextComponent(String questionseq, JSONArray correct, JSONArray selectedAnswer, boolean isResultPage) {
        StringBuilder html = new StringBuilder();
        html.append("<div class='answertext d-flex-column-center'>Answer:&nbsp;" +
                "<input type='text' data-type='TX' name='");
        String answervalue = "";
        if (selectedAnswer != null) {
            try {
                if (selectedAnswer.length() > 0) {
                    answervalue = String.valueOf(selectedAnswer.get(0));
                }
            } catch (JSONException e) {
                LoggerUtils.logException(e);
            }
        }
        String hide = "";
        if (!isResultPage) {
            hide = " hidden ";
        }
        html.append(questionseq).append("' value='" + answervalue + "' oninput='onlynumbers(this)'>")
                .append("<div class='correctanswer" + hide + "'>Correct Answer: ")
                .append(GlobalUtils.jsonArrayToCommaSeparatedString(correct))
                .append(" </div></div>");
        return html.toString();
    }

    /**
     * Emits one row container per entry. Passing the row index i gives each row its own radio
     * group.
     */
    public static String getTableRadioComponent(String questionseq, String answertype, JSONArray answers, JSONArray correct, JSONArray selectedAnswer, boolean isResultPage) {
        StringBuilder html = new StringBuilder();
        for (int i = 0; i < answers.length(); i++) {
            html.append("<div class='answerlbltrdiv'>");
            // A non-object row gives null here, which makes looptrchoices throw. loopAnswers then
            // catches the exception, and the whole choices block renders empty.
            JSONObject answerRow = answers.optJSONObject(i);
            html.append(looptrchoices(questionseq, i, answerRow, correct,selectedAnswer, isResultPage));
            html.append("</div>");
        }
        return html.toString();
    }

    /**
     * correct and selectedAnswer hold "row~column" strings; for example, "2~1" means choice 1 in
     * row 2. If a row appears twice, the later column wins. An entry without "~" or with
     * non-numeric parts throws, which empties the choices block in loopAnswers.
     */
    public static String looptrchoices(String questionseq, int i, JSONObject answerRow, JSONArray correct, JSONArray selectedAnswer, boolean isResultPage) {
        StringBuilder html = new StringBuilder();
        JSONArray choices = answerRow.optJSONArray("choices");
        String fieldname = answerRow.optString("fieldname");
        html.append(fieldname);
        // Entries are "row~column" pairs
        Map<Integer, Integer> correctAnswerMap = new HashMap<>();
        if(correct != null) {
            for (int j = 0; j < correct.length(); j++) {
                String[] correctsplittedval = correct.optString(j).split("~");
                int row = Integer.parseInt(correctsplittedval[0]);
                int col = Integer.parseInt(correctsplittedval[1]);
                correctAnswerMap.put(row, col);
            }
        }
        Map<Integer,Integer> optedAnswersMap = new HashMap<>();
        if(selectedAnswer != null) {
            for (int selectedCount =0; selectedCount < selectedAnswer.length(); selectedCount++) {
                String[] selectedSplittedVal = selectedAnswer.optString(selectedCount).split("~");
                int row = Integer.parseInt(selectedSplittedVal[0]);
                int col = Integer.parseInt(selectedSplittedVal[1]);
                // Only selections for row i are kept, so this map holds at most one entry.
                if(row == i)
                    optedAnswersMap.put(row,col);
            }
        }
        if (choices != null && choices.length() > 0) {
            for (int j = 0; j < choices.length(); j++) {
                JSONObject choice = choices.optJSONObject(j);
                boolean isSelected = (optedAnswersMap.containsKey(i)
                        && optedAnswersMap.get(i) == j);
                boolean correctans = (isResultPage && correctAnswerMap.containsKey(i)
                        && correctAnswerMap.get(i) == j);
                html.append("<label class='answerlbltr d-flex-center'>")
                        .append("<div class='choicetype TR");
                if (correctans) {
                    html.append(" correctchoice");
                }
                html.append("'>");
                // The radio name is questionseq, then the row index, then "TR"; for example,
                // question "5", row 2 gives "52TR". Each row is therefore a separate group with
                // one selectable choice.
                html.append("<input type='radio' index='" + i + "' name='" + questionseq + i + "TR' data-type='TR' value='" + j + "'");
                if (isSelected) {
                    html.append(" checked");
                }
                html.append("></div>");
                html.append("<div class='choicetext'>  " + choice.optString("text") + "  </div>");
                html.append("</label>");
            }
        }
        return html.toString();
    }

    public static String getScriptsComponent() {
        return "";
    }

    public static String getChartComponent() {
        return "";
    }

    /**
     * This produces output only on the result page. A question missing from validate shows the
     * wrong mark, the same as false. Both marks are always emitted, with one of them hidden.
     */
    private static StringBuilder preparevalidatestatus(JSONObject validate, String questionseq, boolean isResultPage) {
        StringBuilder html = new StringBuilder();
        if (isResultPage) {
            try {
                if (validate != null && validate.has(questionseq)) {
                    if (validate.getBoolean(questionseq)) {
                        html.append("<span class='ios-right'></span><span class='ios-wrong hidden'></span>");
                    } else {
                        html.append("<span class='ios-right hidden'></span><span class='ios-wrong'></span>");
                    }
                } else {
                    html.append("<span class='ios-right hidden'></span><span class='ios-wrong'></span>");
                }
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return html;
    }
}
