/*
 * Derives device-dependent values from the screen: whether it counts as a tablet, judged by its
 * configuration size bucket, and which banner ad size to use, based on that test and the display
 * width in dp.
 */
package com.cyrilio.commonlibrary.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.ads.AdSize;

public class DeviceUtils {
    /**
     * Masks the size bucket out of screenLayout, so both LARGE and XLARGE count as tablets.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static AdSize getAdSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Width in dp is pixels divided by density; for example, 1080 px at density 2.625 gives
        // 411, so BANNER. Tablets are checked first, so the 600-dp LARGE_BANNER branch applies
        // only to screens below the LARGE bucket.
        int adWidth = (int) (adWidthPixels / density);
        if(DeviceUtils.isTablet(context)) {
            return AdSize.FULL_BANNER;
        } else if(adWidth >= 600) {
            return AdSize.LARGE_BANNER;
        } else {
            return AdSize.BANNER;
        }
    }
}
