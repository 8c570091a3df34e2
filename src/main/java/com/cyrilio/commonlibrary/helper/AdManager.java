/*
 * Wraps the Google Mobile Ads SDK with static methods for one banner and one interstitial ad.
 * initialize starts the SDK; loadBannerAd builds a banner sized by screen width, tinted with the
 * theme's primary color, and pins it to the bottom of a ConstraintLayout container.
 * loadInterstitialAd keeps the loaded ad and a ready flag in static fields, and loads a fresh ad
 * each time one is dismissed or fails to show. showInterstitialAd shows the stored ad only when
 * that flag is set and SConstants.showInAds is true, and debug logging follows SConstants.isDebug.
 */
package com.cyrilio.commonlibrary.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyrilio.commonlibrary.R;
import com.cyrilio.commonlibrary.constants.SConstants;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdManager {
    private static AdView adView;
    /**
     * Holds the most recently loaded interstitial; set in onAdLoaded and cleared after the ad is
     * dismissed or fails to show.
     */
    private static InterstitialAd interstitialAd;
    /**
     * Ready flag kept in step with interstitialAd; showInterstitialAd relies on it rather than
     * checking the ad for null.
     */
    private static boolean isInterstitialAdLoaded = false;

    // Initialize AdMob
    public static void initialize(Context context) {
        MobileAds.initialize(context);
        if (SConstants.isDebug){
            Log.d("AdManager", "Mobile Ads SDK initialized.");
        }
    }

    // Load and show banner ad
    public static void loadBannerAd(Activity activity, int adContainerId) {
        // The container must be a ConstraintLayout because the layout params built below are
        // ConstraintLayout params; a missing container skips the banner entirely.
        ConstraintLayout adContainer = activity.findViewById(adContainerId);
        if (adContainer == null) {
            if (SConstants.isDebug){
                Log.e("AdManager", "AdContainer is null! Make sure the container ID is correct.");
            }
            return;
        }

        AdView adView = new AdView(activity);
        adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
        adView.setAdSize(getAdSize(activity)); // Set ad size based on device
        setAdViewBackgroundColor(activity, adView);

        // Load banner ad
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // ConstraintLayout parameters
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
        );
        // Width MATCH_CONSTRAINT with left and right tied to the parent stretches the banner
        // across the container, and bottomToBottom pins it to the container's bottom edge.
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;

        adContainer.addView(adView, params);

        if (SConstants.isDebug) {
            Log.d("AdManager", "Banner Ad loaded.");
        }
    }

    private static void setAdViewBackgroundColor(Activity activity, AdView adView) {
        // Reads colorPrimary from the activity's theme; if the attribute is not set, getColor
        // falls back to 0, which is transparent. The TypedArray is recycled right after the read
        // as the framework requires.
        TypedArray typedArray = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorPrimary});
        int primaryColor = typedArray.getColor(0, 0);
        typedArray.recycle();
        adView.setBackgroundColor(primaryColor);
    }

    private static AdSize getAdSize(Activity activity) {
        // Determine the screen width to optimize the ad size for the device
        DisplayMetrics display = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(display);
        float density = display.density;
        int adWidthPixels = display.widthPixels;
        // Converts the screen width from pixels to density-independent pixels, for example 1080 px
        // at density 2.625 gives 411 dp and a standard BANNER, while 1600 px at density 2.0 gives
        // 800 dp and a FULL_BANNER.
        int adWidth = (int) (adWidthPixels / density);

        if (adWidth >= 600) {
            // Full-width banner ad for tablets
            return AdSize.FULL_BANNER;
        } else {
            // Standard banner ad for phones
            return AdSize.BANNER;
        }
    }

    // Load interstitial ad
    public static void loadInterstitialAd(Context context) {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous; interstitialAd and the ready flag change only when one of the
        // callbacks below fires.
        InterstitialAd.load(context, context.getString(R.string.int_ad_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAd = ad;
                isInterstitialAdLoaded = true;
                if (SConstants.isDebug) {
                    Log.d("AdManager", "Interstitial Ad loaded.");
                }
                // The content callback is attached as soon as the ad loads so that dismissal or a
                // show failure clears the stored ad and starts loading the next one.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        interstitialAd = null;
                        isInterstitialAdLoaded = false;
                        loadInterstitialAd(context);  // Reload the ad
                        if (SConstants.isDebug) {
                            Log.d("AdManager", "Interstitial Ad dismissed.");
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitialAd = null;
                        isInterstitialAdLoaded = false;
                        loadInterstitialAd(context);  // Reload the ad
                        if (SConstants.isDebug) {
                            Log.d("AdManager", "Failed to show Interstitial Ad: " + adError.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                if (SConstants.isDebug) {
                    Log.d("AdManager", "Failed to load Interstitial Ad: " + loadAdError.getMessage());
                }
            }
        });
    }

    public static boolean isInterstitialAdReady() {
        return isInterstitialAdLoaded;
    }

    // Show interstitial ad
    public static void showInterstitialAd(Activity activity) {
        if (isInterstitialAdReady()) {
            // showInAds is checked again at show time, so a ready ad stays unused while that flag
            // is false.
            if (SConstants.showInAds) {
                interstitialAd.show(activity);
            }
        } else {
            if (SConstants.isDebug) {
                Log.d("AdManager", "Interstitial Ad is not ready to be shown.");
            }
        }
    }
}
