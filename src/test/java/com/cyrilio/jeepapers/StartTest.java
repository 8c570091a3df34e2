/*
 * Checks a full start: with content in place, the title is set, the home and drawer pages show
 * items from the content, a banner with the app's unit id sits in the ad container and an
 * interstitial is ready. Started offline with no content placed, both pages show the try-again
 * message instead. The offline test signs the package itself but skips placeContent, so FileUtils
 * finds nothing on disk to fall back on.
 */
package com.cyrilio.jeepapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import com.cyrilio.commonlibrary.R;
import com.cyrilio.commonlibrary.constants.KConstants;
import com.cyrilio.commonlibrary.helper.AdManager;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsHomeMenuAndAdsFromTheContent() throws Exception {
        MainActivity activity = AppStart.start().get();

        assertEquals("JEE Papers", activity.getSupportActionBar().getTitle());
        String home = AppStart.page(activity, R.id.homeWebView);
        assertTrue(home.contains("data-path='exams/jee/physics/'") && home.contains("Physics Formulae") && home.contains("Syllabus and Papers"));
        String menu = AppStart.page(activity, R.id.leftmenuweb);
        assertTrue(menu.contains("<span>Themes</span>") && menu.contains("data-link='blue'") && menu.contains("<span>Rate Us</span>"));

        ViewGroup adContainer = activity.findViewById(R.id.adViewContainer);
        // The banner is expected as the first child of the ad container.
        AdView banner = (AdView) adContainer.getChildAt(0);
        assertEquals(activity.getString(R.string.banner_ad_unit_id), banner.getAdUnitId());
        // A static check on AdManager, whose interstitial is loaded during start.
        assertTrue(AdManager.isInterstitialAdReady());
        // The banner leaves the pages their room.
        assertTrue(((ViewGroup) AppStart.webView(activity, R.id.homeWebView).getParent()).getHeight() > banner.getHeight());
    }

    @Test
    public void offlineWithNoCacheShowsTryAgain() {
        Context context = RuntimeEnvironment.getApplication();
        // The network is cleared before the activity exists, so its first loads already take the
        // offline path.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppStart.signPackage(context);
        // Built directly rather than through AppStart.start, so no content is placed.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(AppStart.page(activity, R.id.homeWebView).contains(KConstants.TRY_AGAIN_MESSAGE));
        assertTrue(AppStart.page(activity, R.id.leftmenuweb).contains(KConstants.TRY_AGAIN_MESSAGE));
    }
}
