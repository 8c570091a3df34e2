/*
 * Declares the lifecycle and menu hooks an activity delegates to a shared helper such as
 * CommonActivityHelper.
 */
package com.cyrilio.commonlibrary.entry;

import android.view.Menu;
import android.view.MenuItem;

public interface CommonListener {

    void inflateMenu(Menu menu);
    void handleMenuOptionActions(MenuItem item);
    void setSavedTheme();
    void initComponents();
    void onBackPressed();

}
