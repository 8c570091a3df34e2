/*
 * Supplies the shared main-screen behaviour for an AppCompatActivity through the CommonListener
 * hooks: theme, layout, drawer, toolbar, ads, web views, menu and back navigation. initComponents
 * has to run first, since it sets the content view and assigns the drawer that closeDrawer uses,
 * while inflateMenu supplies the search item that back navigation shows or hides. Back navigation
 * reads the screen name kept in the static SConstants.CURRENT_SCREEN and moves one level up, from
 * tests or notes to the index and from the index to home.
 */
package com.cyrilio.commonlibrary.entry;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.cyrilio.commonlibrary.R;
import com.cyrilio.commonlibrary.constants.KConstants;
import com.cyrilio.commonlibrary.constants.SConstants;
import com.cyrilio.commonlibrary.helper.AdManager;
import com.cyrilio.commonlibrary.utils.MenuUtils;
import com.cyrilio.commonlibrary.utils.ScreenUtils;
import com.cyrilio.commonlibrary.utils.SignatureUtils;
import com.cyrilio.commonlibrary.utils.ThemeUtils;
import com.cyrilio.commonlibrary.utils.WebViewUtils;

public class CommonActivityHelper implements CommonListener {

    private static String TAG =  CommonActivityHelper.class.getSimpleName();

    /**
     * Set only by inflateMenu, so it stays null until the options menu has been created;
     * onBackPressed checks for that before touching it.
     */
    public MenuItem searchButton;

    DrawerLayout drawerLayout;

    /**
     * The activity passed to the constructor; every view lookup, resource string and utility call
     * in this helper goes through it.
     */
    AppCompatActivity activity;

    public CommonActivityHelper(AppCompatActivity act){
        activity = act;
    }

    @Override
    public void inflateMenu(Menu menu) {
        // Inflates the library's shared menu resource into the menu the activity hands over, then
        // keeps the search item for later show and hide.
        activity.getMenuInflater().inflate(R.menu.menu, menu);
        searchButton = menu.findItem(R.id.menu_search_button);
    }

    @Override
    public void handleMenuOptionActions(MenuItem item) {
        // Use MenuUtils to handle menu options
        MenuUtils.handleMenuOptions(item, activity);
    }

    @Override
    public void setSavedTheme() {
        ThemeUtils.setSavedTheme(activity);
    }

    @Override
    public void initComponents() {
        // The content view must be set before any findViewById below, otherwise the toolbar,
        // drawer and progress bar lookups return null.
        activity.setContentView(R.layout.activity_main);

        AdManager.initialize(activity);

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        drawerLayout = activity.findViewById(R.id.drawer_layout);
        // A scrim color of 0 is fully transparent, so the content behind an open drawer is not
        // dimmed.
        drawerLayout.setScrimColor(0);
        activity.setSupportActionBar(toolbar);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                activity, drawerLayout, toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // syncState aligns the toolbar's drawer indicator with whether the drawer is currently
        // open.
        toggle.syncState();

        activity.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        // The app signature is stored in shared static state before either web view is loaded.
        SConstants.SI = SignatureUtils.getAppSignature(activity);

        WebViewUtils.loadMenuPageWebView(activity, this);
        activity.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        WebViewUtils.loadHomePageWebView(activity, this);

        // Banner and interstitial loading are switched separately by the two SConstants flags,
        // while AdManager.initialize above runs whatever their values.
        if(SConstants.showads)
            AdManager.loadBannerAd(activity,R.id.adViewContainer);
        if(SConstants.showInAds)
            AdManager.loadInterstitialAd(activity);


    }

    @Override
    public void onBackPressed() {
        // The current web state is saved before the screen changes; if CURRENT_SCREEN matches none
        // of the three screens below, saving is the only effect.
        WebViewUtils.saveCurrentState(activity);
        // CURRENT_SCREEN must be non-null here because equals is called on it.
        if (SConstants.CURRENT_SCREEN.equals(KConstants.TESTS_SCREEN)) {
            ScreenUtils.showIndexScreen(activity);
            setActionBarTitle(SConstants.TITLE_OF_INDEX_PAGE);
            if (searchButton != null) {
                searchButton.setVisible(true);
            }
        } else if (SConstants.CURRENT_SCREEN.equals(KConstants.NOTES_SCREEN)) {
            ScreenUtils.showIndexScreen(activity);
            setActionBarTitle(SConstants.TITLE_OF_INDEX_PAGE);
            if (searchButton != null) {
                searchButton.setVisible(true);
            }
        } else if (SConstants.CURRENT_SCREEN.equals(KConstants.INDEX_SCREEN)) {
            // From the index the user returns to home, where the app name becomes the title again
            // and search is hidden.
            ScreenUtils.showHomeScreen(activity);
            if (searchButton != null) {
                searchButton.setVisible(false);
            }
            setActionBarTitle(activity.getString(R.string.app_name));
        }
    }

    /**
     * Sets the toolbar title, installing the toolbar as support action bar first if none is set
     * yet; it does nothing when neither exists.
     */
    public void setActionBarTitle(String title) {
        if (activity == null)
            return;

        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        } else {
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            if (toolbar != null) {
                activity.setSupportActionBar(toolbar);
                activity.getSupportActionBar().setTitle(title);
            }
        }
    }

    public void closeDrawer(){
        // Uses the drawer assigned in initComponents, so calling it before that method throws a
        // NullPointerException.
        drawerLayout.closeDrawer(GravityCompat.START);
    }



}
