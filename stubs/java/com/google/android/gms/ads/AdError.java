// Stand-in for Google Mobile Ads (not served by any registry here): only the members that
// AdManager and DeviceUtils call. See README.md.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
