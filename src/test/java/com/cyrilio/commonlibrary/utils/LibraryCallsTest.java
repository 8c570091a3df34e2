/*
 * Checks DeviceUtils' banner size choice by screen, and SharedPrefsUtil's storing and reading of
 * maps in the preferences.
 */
package com.cyrilio.commonlibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyrilio.commonlibrary.history.ExamData;
import com.google.android.gms.ads.AdSize;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {

    @Test
    public void adSizeFollowsTheScreen() {
        // A 360 by 640 dp normal screen is a phone and gets BANNER; turned to 640 dp wide it gets
        // LARGE_BANNER; an 800 by 1280 dp large screen counts as a tablet and gets FULL_BANNER.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-normal");
        assertFalse(DeviceUtils.isTablet(RuntimeEnvironment.getApplication()));
        assertSame(AdSize.BANNER, DeviceUtils.getAdSize(RuntimeEnvironment.getApplication()));
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-normal");
        assertSame(AdSize.LARGE_BANNER, DeviceUtils.getAdSize(RuntimeEnvironment.getApplication()));
        RuntimeEnvironment.setQualifiers("w800dp-h1280dp-large");
        assertTrue(DeviceUtils.isTablet(RuntimeEnvironment.getApplication()));
        assertSame(AdSize.FULL_BANNER, DeviceUtils.getAdSize(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void mapsRoundTripThroughThePreferences() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, ExamData> attempts = new HashMap<>();
        attempts.put("01 Dec 2026, 10:00:00 AM", new ExamData("Kinematics", "01 Dec 2026, 10:00:00 AM", new JSONObject("{\"validate\":{\"1\":true}}")));
        // ExamData holds a JSONObject, so the round trip must rebuild nested objects, here
        // validate with key 1 set to true.
        SharedPrefsUtil.putExamDataMap(context, "H-full", attempts);
        ExamData read = SharedPrefsUtil.getExamDataMap(context, "H-full").get("01 Dec 2026, 10:00:00 AM");
        assertEquals("Kinematics", read.getTitle());
        assertTrue(read.getDetails().getJSONObject("validate").getBoolean("1"));

        Map<String, String> strings = new HashMap<>();
        strings.put("hi", "50");
        SharedPrefsUtil.putStringMap(context, "progress", strings);
        // A string map comes back equal, entry for entry, to the one stored.
        assertEquals(strings, SharedPrefsUtil.getStringMap(context, "progress"));
        // A key never written gives an empty map, not null.
        assertTrue(SharedPrefsUtil.getExamDataMap(context, "none").isEmpty());
    }
}
