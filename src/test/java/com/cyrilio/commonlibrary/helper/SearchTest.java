/*
 * Tests the toolbar search on a notes page. SConstants.isSearchAllowed decides whether the search
 * item is visible. Opening the search view runs expandAllNotesCards() in the page. Match counts
 * come back through the WebView's FindListener, which the tests call directly. Submitting a query
 * with no matches, or one typed after the query was cleared, shows a "No results found" toast.
 */
package com.cyrilio.commonlibrary.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.cyrilio.commonlibrary.R;
import com.cyrilio.commonlibrary.constants.SConstants;
import com.cyrilio.jeepapers.AppStart;
import com.cyrilio.jeepapers.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private MainActivity activity;
    private MenuItem searchButton;
    private SearchView searchView;

    private void openNotes(boolean searchAllowed) throws Exception {
        // The flag is set before the activity starts so the menu built during start-up sees it.
        // tearDown resets it because the static value outlives each test.
        SConstants.isSearchAllowed = searchAllowed;
        activity = AppStart.start().get();
        AppStart.openChapter(activity, "exams/jee/notes/", "Physics Formulae", "jee_notes_1", "notes");
        AppStart.index(activity).loadNotesPage("Kinematics Formulae", "exams/jee/notes/", "kinematics-formulae", "notes", "");
        AppStart.idle();
        searchButton = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search_button);
        searchView = (SearchView) searchButton.getActionView();
    }

    @After
    public void tearDown() {
        SConstants.isSearchAllowed = false;
    }

    // The WebView answers findAllAsync through its FindListener.
    private void pageFinds(int matches) {
        // Reads the WebView's private mFindListener by reflection and calls it as the WebView
        // would: active match 0, the given count, and counting finished.
        WebView.FindListener findListener = ReflectionHelpers.getField(AppStart.webView(activity, R.id.testsWebView), "mFindListener");
        findListener.onFindResultReceived(0, matches, true);
    }

    @Test
    public void searchOnTheNotesPageFindsInIt() throws Exception {
        openNotes(true);
        assertTrue(searchButton.isVisible());
        searchView.setIconified(false);
        assertEquals("expandAllNotesCards();", shadowOf(AppStart.webView(activity, R.id.testsWebView)).getLastEvaluatedJavascript());

        searchView.setQuery("motion", false);
        pageFinds(2);
        searchView.setQuery("motion", true);
        AppStart.idle();
        // Two matches before submitting means no toast at all.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void nothingFoundOrAClearedQueryShowsNoResults() throws Exception {
        openNotes(true);
        searchView.setQuery("gravitation", false);
        pageFinds(0);
        AppStart.idle();
        assertEquals("No results found", ShadowToast.getTextOfLatestToast());

        searchView.setQuery("motion", false);
        pageFinds(2);
        // Clearing the query drops the earlier count of 2, so submitting motion again shows a
        // second toast, two in all.
        searchView.setQuery("", false);
        searchView.setQuery("motion", true);
        AppStart.idle();
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void searchStaysHiddenWhenNotAllowed() throws Exception {
        openNotes(false);
        assertFalse(searchButton.isVisible());
    }
}
