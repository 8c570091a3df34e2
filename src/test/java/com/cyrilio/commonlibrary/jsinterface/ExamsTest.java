/*
 * End-to-end tests of the exam screens in one MainActivity. They cover a chapter's index page and
 * back navigation, a learn test that is saved, resumed and restarted, a full test that is
 * submitted, reopened on its result and filed into history, and an empty history. Each test starts
 * from the chapter jee_physics_1 opened in setUp, drives the pages through their JavaScript
 * bridges, and checks the rendered HTML, the preferences and the evaluated scripts.
 */
package com.cyrilio.commonlibrary.jsinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrilio.commonlibrary.R;
import com.cyrilio.commonlibrary.constants.KConstants;
import com.cyrilio.commonlibrary.constants.SConstants;
import com.cyrilio.commonlibrary.utils.SharedPrefsUtil;
import com.cyrilio.commonlibrary.utils.TestUtils;
import com.cyrilio.jeepapers.AppStart;
import com.cyrilio.jeepapers.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExamsTest {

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

    private void back() {
        // Goes through the back dispatcher as a system back press does, then runs queued work so
        // the screen change has finished.
        activity.getOnBackPressedDispatcher().onBackPressed();
        AppStart.idle();
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void chapterOpensItsIndexAndBackReturnsHome() {
        String page = AppStart.page(activity, R.id.indexWebView);
        assertTrue(page.contains("JEE Main 2024 Kinematics") && page.contains("JEE Main 2023 Laws of Motion"));
        assertTrue(page.contains("action-type='learn'") && page.contains("action-type='full'") && page.contains("action-type='history'"));
        // The index lists every test with learn, full and history actions, the video id and a hi
        // language option.
        assertTrue(page.contains("youtubeid ='jeevideo02'") && page.contains("<option value='hi'>"));
        assertEquals("Kinematics", activity.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.indexWebView).getVisibility());

        // Back from the index returns to the home screen and its title; back on home finishes the
        // activity.
        back();
        assertEquals(KConstants.HOME_SCREEN, SConstants.CURRENT_SCREEN);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.homeWebView).getVisibility());
        assertEquals("JEE Papers", activity.getSupportActionBar().getTitle());
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void learnTestSavesResumesAndRestarts() {
        // Language hi loads the hi variant of the file, whose question ids carry -hi-.
        AppStart.index(activity).loadTestPage(TITLE, PATH, "kinematics", "json", "learn", "hi");
        AppStart.idle();
        assertTrue(testPage().contains("kin-hi-q1") && testPage().contains("var answerstats = {};"));
        assertEquals(TITLE, activity.getSupportActionBar().getTitle());

        String state = "{\"review\":{},\"answered\":{\"1\":[1]},\"validate\":{\"1\":true},\"atquestion\":1,\"totalSeconds\":30,\"attemptstatus\":\"50\"}";
        AppStart.test(activity).saveCurrentState(state);
        AppStart.idle();
        // The raw state JSON is kept under the save key and its attemptstatus under the percentage
        // key. The index page's progress bar is updated through updateProgressBar with percentage,
        // file, language and action.
        assertEquals(state, SharedPrefsUtil.getString(activity, TestUtils.getSaveKey(), ""));
        assertEquals("50", SharedPrefsUtil.getString(activity, TestUtils.getPercentageKey(), ""));
        assertEquals("updateProgressBar('50', 'kinematics', 'hi', 'learn');",
                shadowOf(AppStart.webView(activity, R.id.indexWebView)).getLastEvaluatedJavascript());

        back();
        assertEquals(KConstants.INDEX_SCREEN, SConstants.CURRENT_SCREEN);
        // Leaving the test page first has it run saveTestData() before the screen changes.
        assertEquals("saveTestData();", shadowOf(AppStart.webView(activity, R.id.testsWebView)).getLastEvaluatedJavascript());
        AppStart.index(activity).loadTestPage(TITLE, PATH, "kinematics", "json", "learn", "hi");
        AppStart.idle();
        // Reopening finds the saved state and asks to resume; the positive button restores it into
        // answerstats and checks answer 1 again.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        assertTrue(testPage().contains("var answerstats = " + state + ";") && testPage().contains("value='1'  checked"));

        // Restart removes the saved state and starts again from empty answers.
        AppStart.test(activity).restartCurrentTest();
        AppStart.idle();
        assertFalse(SharedPrefsUtil.containsKey(activity, TestUtils.getSaveKey()));
        assertTrue(testPage().contains("var answerstats = {};"));
    }

    @Test
    public void fullTestSubmitsShowsResultAndFilesTheAttempt() {
        AppStart.index(activity).loadTestPage(TITLE, PATH, "kinematics", "json", "full", "");
        AppStart.idle();
        assertTrue(testPage().contains("value='Submit'") && testPage().contains("kin-q4"));

        AppStart.test(activity).submitFullTest("{\"review\":{},\"answered\":{\"1\":[1],\"2\":[0]},\"validate\":{\"1\":true,\"2\":false},\"atquestion\":2,\"totalSeconds\":90,\"attemptstatus\":\"50\"}");
        AppStart.idle();
        // Question 1 right earns 4 and question 2 wrong costs 2, so the score is 2.0 out of 4
        // times 4; questions 3 and 4 count as not answered.
        assertTrue(testPage().contains("Score: <br>2.0/16") && testPage().contains("Correct: 1") && testPage().contains("Wrong: 1") && testPage().contains("Not Answered: 2"));

        back();
        // Reopening a submitted full test shows its result instead of a fresh test.
        AppStart.index(activity).loadTestPage(TITLE, PATH, "kinematics", "json", "full", "");
        AppStart.idle();
        assertTrue(testPage().contains("Score: <br>2.0/16"));

        // Restart brings back the Submit form and files the finished attempt, leaving one entry in
        // history.
        AppStart.test(activity).restartFullTest();
        AppStart.idle();
        assertTrue(testPage().contains("value='Submit'"));
        assertEquals(1, SharedPrefsUtil.getExamDataMap(activity, TestUtils.getHistoryTestKey()).size());

        back();
        AppStart.index(activity).loadHistoryPage(TITLE, PATH, "kinematics", "json", "full", "");
        AppStart.idle();
        RecyclerView list = dialog().findViewById(R.id.historyRecycle);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(1, list.getAdapter().getItemCount());
        View item = list.getChildAt(0);
        assertEquals("1", ((TextView) item.findViewById(R.id.indexTextView)).getText().toString());
        // Each row shows its position counted from 1 and uses the attempt's map key as its date
        // text.
        assertEquals(SharedPrefsUtil.getExamDataMap(activity, TestUtils.getHistoryTestKey()).keySet().iterator().next(),
                ((TextView) item.findViewById(R.id.dateTextView)).getText().toString());
        // Clicking a row loads that attempt's result, now with a Restart button.
        item.performClick();
        AppStart.idle();
        assertTrue(testPage().contains("Score: <br>2.0/16") && testPage().contains("value='Restart'"));
    }

    @Test
    public void historyWithNoAttempts() {
        // A file that was never attempted gives a dialog titled HISTORY_NOT_FOUND.
        AppStart.index(activity).loadHistoryPage(TITLE, PATH, "laws-of-motion", "json", "full", "");
        AppStart.idle();
        TextView title = dialog().findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(KConstants.HISTORY_NOT_FOUND, title.getText().toString());
    }
}
