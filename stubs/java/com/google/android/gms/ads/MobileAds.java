// Stand-in for Google Mobile Ads (not served by any registry here): only the members that
// AdManager and DeviceUtils call. See README.md.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Does nothing here, unlike the SDK.
     */
    public static void initialize(Context context) {
    }
}
