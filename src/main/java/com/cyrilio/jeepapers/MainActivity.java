/*
 * Entry activity that fills global constants, then hands theme, layout, menus and back navigation
 * to a CommonActivityHelper. It also loads the native library cpplib, whose methods supply some
 * constants. onCreate follows a fixed order: constants first, then the theme before
 * super.onCreate, then component setup.
 */
package com.cyrilio.jeepapers;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.cyrilio.commonlibrary.constants.KConstants;
import com.cyrilio.commonlibrary.constants.SConstants;
import com.cyrilio.commonlibrary.entry.CommonActivityHelper;
import com.cyrilio.commonlibrary.entry.CommonListener;

public class MainActivity extends AppCompatActivity {
    private static String TAG = "MainActivity";
    CommonListener commonListener;
    static {
        // The library is loaded when the class initialises, before any native method below can be
        // called.
        System.loadLibrary("cpplib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The constants are set before the helper is built, so they are ready for everything that
        // follows.
        initConstants();
        commonListener = new CommonActivityHelper(this);
        // This runs before super.onCreate and before initComponents builds the views.
        commonListener.setSavedTheme();
        super.onCreate(savedInstanceState);
        commonListener.initComponents();
        getOnBackPressedDispatcher().addCallback(this,new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // On the home screen, back closes the activity; elsewhere the helper handles
                // navigation.
                if (SConstants.CURRENT_SCREEN.equals(KConstants.HOME_SCREEN)) {
                    finish();
                } else {
                    commonListener.onBackPressed();
                }
            }
        });
        // The boolean result of the native call is discarded.
        boolMethod(SConstants.SI);

    }
    private void initConstants(){
        SConstants.app_home_path = "exams/jee/";
        // The strings returned by native code are kept as char arrays in SConstants.
        SConstants.packer = getPacker().toCharArray();
        SConstants.packerN=getPackerN().toCharArray();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        commonListener.inflateMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        commonListener.handleMenuOptionActions(menuItem);
        // The helper always handles the item first, and the result returned is the superclass's,
        // not whether the helper acted.
        return super.onOptionsItemSelected(menuItem);
    }

    public native boolean boolMethod(int input1);
    public native String getPacker();
    public native String getPackerN();

}
