/*
 * Opens the notes chapter and checks that its index lists notes and PDF entries, that a notes page
 * and a Drive preview page each show in the tests WebView under their own title, and that back
 * returns to the index. setUp starts the app and opens the chapter through the home page
 * interface, idling the looper so the index page is built before each test. pageFinished fires the
 * load callback by hand, and the page checks that follow come after it.
 */
package com.cyrilio.commonlibrary.jsinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.cyrilio.commonlibrary.R;
import com.cyrilio.commonlibrary.constants.KConstants;
import com.cyrilio.commonlibrary.constants.SConstants;
import com.cyrilio.jeepapers.AppStart;
import com.cyrilio.jeepapers.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = AppStart.start().get();
        AppStart.openChapter(activity, "exams/jee/notes/", "Physics Formulae", "jee_notes_1", "notes");
    }

    // The WebView reports the page loaded, which Robolectric's WebView never does by itself.
    private WebView pageFinished() {
        WebView webView = AppStart.webView(activity, R.id.testsWebView);
        // Calls the client the app installed, with an empty URL, so whatever the app does once a
        // page finishes runs now.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "");
        return webView;
    }

    @Test
    public void notesShowTopicsAndBackReturnsToTheIndex() {
        String indexPage = AppStart.page(activity, R.id.indexWebView);
        // The index marks the chapter's type and each entry's file and type, and shows a PDF icon.
        assertTrue(indexPage.contains("datatype='notes'") && indexPage.contains("data-file='kinematics-formulae' data-type='notes'")
                && indexPage.contains("fa-file-pdf"));

        AppStart.index(activity).loadNotesPage("Kinematics Formulae", "exams/jee/notes/", "kinematics-formulae", "notes", "");
        pageFinished();
        String page = AppStart.page(activity, R.id.testsWebView);
        assertTrue(page.contains("Equations of motion") && page.contains("v² = u² + 2as") && page.contains("./js/notespage.js"));
        assertEquals("Kinematics Formulae", activity.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.testsWebView).getVisibility());

        // Back from a notes page goes to the index and restores the chapter title set when the
        // chapter was opened.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(KConstants.INDEX_SCREEN, SConstants.CURRENT_SCREEN);
        assertEquals("Physics Formulae", activity.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.indexWebView).getVisibility());
    }

    @Test
    public void pdfShowsTheDriveViewer() {
        // The file id is passed in place of a file name, with an empty folder and pdf as the type.
        AppStart.index(activity).loadDrivePage("Formula Sheet (PDF)", "", "1AbCdEfGhIjKlMnOpQrStUvWxYz012345", "pdf", "");
        pageFinished();

        // The id is placed inside the preview src of the built page.
        assertTrue(AppStart.page(activity, R.id.testsWebView).contains("src='https://drive.google.com/file/d/1AbCdEfGhIjKlMnOpQrStUvWxYz012345/preview'"));
        assertEquals("Formula Sheet (PDF)", activity.getSupportActionBar().getTitle());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.indexWebView).getVisibility());
    }
}
