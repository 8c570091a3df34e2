/*
 * Tests the rules behind saved tests: how storage keys are built from action, chapter, file and
 * language, and when progress is saved or cleared. It also covers how a result is scored, how
 * table answers render, and how one attempt is deleted from history. setUp opens the chapter
 * jee_physics_1, whose id appears in every key.
 */
package com.cyrilio.commonlibrary.jsinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrilio.commonlibrary.R;
import com.cyrilio.commonlibrary.constants.SConstants;
import com.cyrilio.commonlibrary.history.ExamData;
import com.cyrilio.commonlibrary.html.FullTestPageHtml;
import com.cyrilio.commonlibrary.utils.SharedPrefsUtil;
import com.cyrilio.commonlibrary.utils.TestUtils;
import com.cyrilio.jeepapers.AppStart;
import com.cyrilio.jeepapers.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ExamRulesTest {

    private static final String TITLE = "JEE Main 2024 Kinematics";
    private static final String PATH = "exams/jee/physics/tests/";

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = AppStart.start().get();
        AppStart.openChapter(activity, "exams/jee/physics/", "Kinematics", "jee_physics_1", "exams");
    }

    private String testPage() {
        return AppStart.page(activity, R.id.testsWebView);
    }

    @Test
    public void keysCarryActionSaveKeyFileAndAnyLanguageButEnglish() {
        SConstants.CURRENT_TEST_ACTION_TYPE = "full";
        SConstants.CURRENT_TEST_FILE_NAME = "kinematics";
        for (String english : new String[]{"", "en"}) {
            SConstants.CURRENT_TEST_LANGUAGE = english;
            assertEquals("kinematics", TestUtils.getFileName());
            assertEquals("full-jee_physics_1-kinematics", TestUtils.getSaveKey());
            assertEquals("P-full-jee_physics_1-kinematics-full", TestUtils.getPercentageKey());
            assertEquals("H-full-jee_physics_1-kinematics", TestUtils.getHistoryTestKey());
        }
        SConstants.CURRENT_TEST_LANGUAGE = "hi";
        assertEquals("kinematics_hi", TestUtils.getFileName());
        assertEquals("full-jee_physics_1-kinematics_hi", TestUtils.getSaveKey());
        assertEquals("full-jee_physics_1-kinematics_hi-finished", TestUtils.getSaveKeyFullTestFinish());
        assertEquals("P-full-jee_physics_1-kinematics_hi-full", TestUtils.getPercentageKey());
        // getPercentageKeyForIndex builds the same key from an explicit file, action and language
        // instead of the current SConstants values.
        assertEquals(TestUtils.getPercentageKey(), TestUtils.getPercentageKeyForIndex("kinematics", "full", "hi"));
        assertEquals("H-full-jee_physics_1-kinematics-hi", TestUtils.getHistoryTestKey());
    }

    @Test
    public void noToContinueClearsTheSavedTest() {
        AppStart.index(activity).loadTestPage(TITLE, PATH, "kinematics", "json", "learn", "");
        AppStart.test(activity).saveCurrentState("{\"review\":{\"1\":true},\"attemptstatus\":\"0\"}");
        AppStart.index(activity).loadTestPage(TITLE, PATH, "kinematics", "json", "learn", "");
        AppStart.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppStart.idle();

        // Declining removes both the saved state and the progress percentage, and the page starts
        // with empty answerstats.
        assertFalse(SharedPrefsUtil.containsKey(activity, TestUtils.getSaveKey()));
        assertFalse(SharedPrefsUtil.containsKey(activity, TestUtils.getPercentageKey()));
        assertTrue(testPage().contains("var answerstats = {};"));
    }

    @Test
    public void stateWithNothingAnsweredIsSavedOnlyWithAReviewMark() {
        AppStart.index(activity).loadTestPage(TITLE, PATH, "kinematics", "json", "learn", "");
        AppStart.test(activity).saveCurrentState("{\"review\":{\"1\":false},\"attemptstatus\":\"0\"}");
        assertFalse(SharedPrefsUtil.containsKey(activity, TestUtils.getSaveKey()));
        AppStart.test(activity).saveCurrentState("{\"review\":{\"1\":false,\"2\":true},\"attemptstatus\":\"0\"}");
        assertTrue(SharedPrefsUtil.containsKey(activity, TestUtils.getSaveKey()));
    }

    @Test
    public void resultCountsMarksNegativeMarksAndUnansweredButNoParagraphs() throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(
                AppStart.CDN.resolve("exams/jee/physics/tests/kinematics.json")), StandardCharsets.UTF_8));
        // This answer map has question 1 right, questions 2 and 4 wrong and question 3 unanswered.
        // The null marks mean each question's own marks from the data file are used.
        JSONObject result = FullTestPageHtml.calculateExamResults(data, new JSONObject("{\"1\":true,\"2\":false,\"4\":false}"), null, null);

        assertEquals(4, result.getInt("totalQuestions"));
        // One right answer is worth 4, and the wrong ones cost 2 for question 2 and 1 for question
        // 4, giving 1. The maximum is 4 questions times 4, so 1/16 is 6.25 percent.
        assertEquals(4 - 2 - 1, result.getDouble("calculatedScore"), 0);
        assertEquals(16, result.getDouble("totalPossibleScore"), 0);
        assertEquals(1, result.getInt("totalCorrect"));
        assertEquals(2, result.getInt("totalWrong"));
        assertEquals(1, result.getInt("totalUnattempted"));
        assertEquals(6.25, result.getDouble("scorePercentage"), 0);

        // Passing 3.0 and 1.0 overrides the marks for every question: 3 for the right answer minus
        // 1 for the wrong one is 2, out of 4 times 3, which is 12.
        JSONObject overall = FullTestPageHtml.calculateExamResults(data, new JSONObject("{\"1\":true,\"2\":false}"), 3.0, 1.0);
        assertEquals(2, overall.getDouble("calculatedScore"), 0);
        assertEquals(12, overall.getDouble("totalPossibleScore"), 0);
    }

    @Test
    public void tableAnswersAreRowTildeChoice() {
        AppStart.index(activity).loadTestPage(TITLE, PATH, "kinematics", "json", "full", "");
        // Question 4 is a table, and each answer is row~choice, so 0~1 picks choice 1 in row 0 and
        // 1~0 picks choice 0 in row 1.
        AppStart.test(activity).submitFullTest("{\"review\":{},\"answered\":{\"4\":[\"0~1\",\"1~0\"]},\"validate\":{\"4\":false},\"atquestion\":4,\"totalSeconds\":9,\"attemptstatus\":\"25\"}");
        AppStart.idle();

        String page = testPage();
        // Radio names join the question number, the row and TR, so row 0 of question 4 is 40TR.
        // Row 1's right choice 2 is marked correctchoice while the picked 0 stays checked.
        assertTrue(page.contains("name='40TR' data-type='TR' value='1' checked>"));
        assertTrue(page.contains("name='41TR' data-type='TR' value='0' checked>"));
        assertTrue(page.contains("<div class='choicetype TR correctchoice'><input type='radio' index='1' name='41TR' data-type='TR' value='2'>"));
    }

    @Test
    public void deletingAnAttemptKeepsTheOthers() throws Exception {
        SConstants.CURRENT_TEST_ACTION_TYPE = "full";
        SConstants.CURRENT_TEST_FILE_NAME = "kinematics";
        SConstants.CURRENT_TEST_LANGUAGE = "";
        Map<String, ExamData> attempts = new HashMap<>();
        attempts.put("01 Dec 2026, 10:00:00 AM", new ExamData(TITLE, "01 Dec 2026, 10:00:00 AM", new JSONObject()));
        attempts.put("02 Dec 2026, 10:00:00 AM", new ExamData(TITLE, "02 Dec 2026, 10:00:00 AM", new JSONObject()));
        SharedPrefsUtil.putExamDataMap(activity, TestUtils.getHistoryTestKey(), attempts);

        AppStart.index(activity).loadHistoryPage(TITLE, PATH, "kinematics", "json", "full", "");
        AppStart.idle();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.historyRecycle);
        // measure and layout make the RecyclerView bind its rows; without them getChildAt returns
        // null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).findViewById(R.id.deleteButton).performClick();

        Map<String, ExamData> left = SharedPrefsUtil.getExamDataMap(activity, TestUtils.getHistoryTestKey());
        // Only the clicked attempt is removed, both from preferences and from the list adapter.
        assertEquals(1, left.size());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
