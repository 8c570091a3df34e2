package com.cyrilio.commonlibrary.helper;

import static org.junit.Assert.assertEquals;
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
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private MainActivity activity;
    private SearchView searchView;

    @Before
    public void setUp() throws Exception {
        SConstants.isSearchAllowed = true;
        activity = AppStart.start().get();
        AppStart.home(activity).loadIndexPage("exams/jee/notes/", "Physics Formulae", "jee_notes_1", "notes", "false");
        AppStart.index(activity).loadNotesPage("Kinematics Formulae", "exams/jee/notes/", "kinematics-formulae", "notes", "");
        AppStart.idle();
        MenuItem searchButton = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search_button);
        assertTrue(searchButton.isVisible());
        searchView = (SearchView) searchButton.getActionView();
    }

    @After
    public void tearDown() {
        SConstants.isSearchAllowed = false;
    }

    // The WebView answers findAllAsync through its FindListener.
    private void pageFinds(int matches) {
        WebView.FindListener findListener = ReflectionHelpers.getField(AppStart.webView(activity, R.id.testsWebView), "mFindListener");
        findListener.onFindResultReceived(0, matches, true);
    }

    @Test
    public void searchOnTheNotesPageFindsInIt() {
        searchView.setIconified(false);
        assertEquals("expandAllNotesCards();", shadowOf(AppStart.webView(activity, R.id.testsWebView)).getLastEvaluatedJavascript());

        searchView.setQuery("motion", false);
        pageFinds(2);
        searchView.setQuery("motion", true);
        AppStart.idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void nothingFoundOrAClearedQueryShowsNoResults() {
        searchView.setQuery("gravitation", false);
        pageFinds(0);
        AppStart.idle();
        assertEquals("No results found", ShadowToast.getTextOfLatestToast());

        searchView.setQuery("motion", false);
        pageFinds(2);
        searchView.setQuery("", false);
        searchView.setQuery("motion", true);
        AppStart.idle();
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
