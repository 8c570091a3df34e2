/*
 * Wires a toolbar search action to find-in-page on a WebView. Construction runs setupSearch once;
 * it shows the menu item and attaches listeners to its SearchView only when the global search flag
 * is on. Each text change starts an asynchronous match count, and its listener stores the total.
 * Pressing submit steps to the next match only if that stored total is positive. Opening the
 * search view asks the page script to expand note cards, while closing it or clearing the text
 * removes highlights and resets the counters.
 */
package com.cyrilio.commonlibrary.helper;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.cyrilio.commonlibrary.constants.SConstants;
import com.cyrilio.commonlibrary.entry.CommonActivityHelper;

public class WebViewSearchHandler {

    private AppCompatActivity activity;
    private WebView webView;
    private MenuItem searchButton;
    private CommonActivityHelper helper;
    // Current position within search results
    private int currentResultIndex = 0;
    /**
     * Set only by the find listener once counting finishes; performSearch reads it to choose
     * between stepping to the next match and showing the no-results toast.
     */
    private int totalResults = 0;
    private boolean searchInProgress = false;

    public WebViewSearchHandler(@NonNull AppCompatActivity activity, @NonNull WebView webView,
                                @NonNull MenuItem searchButton,
                                @NonNull CommonActivityHelper helper) {
        this.activity = activity;
        this.webView = webView;
        this.searchButton = searchButton;
        this.helper = helper;
        setupSearch();
    }

    /**
     * Builds a handler for its side effects alone; the instance is not returned but stays
     * reachable through the listeners it registers, which call its methods.
     */
    public static void initializeSearch(@NonNull AppCompatActivity activity,
                                        @NonNull WebView webView,
                                        @NonNull MenuItem searchButton,
                                        @NonNull CommonActivityHelper helper) {
        // Here,immediately sets up the search functionality
        new WebViewSearchHandler(activity, webView, searchButton, helper);
    }

    private void setupSearch() {
        // When the flag is off or no menu item exists, the item's visibility is left as it was and
        // no listener is attached.
        if (SConstants.isSearchAllowed && searchButton != null) {
            searchButton.setVisible(true);
            // Assumes the menu item's action view is a SearchView; any other type throws
            // ClassCastException here.
            SearchView searchView = (SearchView) searchButton.getActionView();

            searchView.setOnSearchClickListener(v -> {
                // Expand all notes cards when the search view is opened
                expandAllNotesCards();
            });

            // Text changes drive the match counting and submit only navigates, so when submit is
            // pressed totalResults normally holds the count for the text already typed.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    performSearch(query);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    findAllMatches(newText);
                    return true;
                }
            });

            searchView.setOnCloseListener(() -> {
                webView.clearMatches();
                resetSearch();
                // Returning false lets the SearchView carry out its default close handling after
                // the highlights are cleared.
                return false;
            });
        }
    }

    private void performSearch(String query) {
        if (TextUtils.isEmpty(query)) {
            webView.clearMatches();
            resetSearch();
        } else {
            if (totalResults > 0) {
                // Passing true moves forward to the next highlighted match among those found by
                // findAllAsync.
                webView.findNext(true);
            } else {
                showNoResultsMessage();
            }
        }
    }

    private void findAllMatches(String query) {
        if (TextUtils.isEmpty(query)) {
            webView.clearMatches();
            resetSearch();
        } else {
            webView.findAllAsync(query);
            // Only the callback with isDoneCounting set updates the counters, so a partial count
            // of zero never triggers the toast.
            webView.setFindListener((activeMatchOrdinal, numberOfMatches, isDoneCounting) -> {
                if (isDoneCounting) {
                    totalResults = numberOfMatches;
                    currentResultIndex = 0;
                    if (numberOfMatches == 0) {
                        showNoResultsMessage();
                    }
                }
            });
        }
    }

    private void resetSearch() {
        totalResults = 0;
        currentResultIndex = 0;
    }

    private void showNoResultsMessage() {
        Toast toast = Toast.makeText(activity, "No results found", Toast.LENGTH_SHORT);
        // The toast is centred horizontally and offset 100 pixels up from the bottom edge.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100); // Adjust Y as needed
        toast.show();
    }

    /**
     * Expands all notes cards in the page.
     */
    private void expandAllNotesCards() {
        // Calls a function defined by the page; the null callback means its return value is
        // ignored.
        webView.evaluateJavascript("expandAllNotesCards();", null);
    }
}
