/*
 * Checks two JSONArray helpers in GlobalUtils: containsValue matches a number whether the array
 * stores it as a number or as its text, and returns false for a null array;
 * jsonArrayToCommaSeparatedString joins the entries with commas, keeps string entries as they are,
 * and gives an empty string for null.
 */
package com.cyrilio.commonlibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlobalUtilsTest {

    @Test
    public void containsValueMatchesNumbersAndTheirText() throws Exception {
        assertTrue(GlobalUtils.containsValue(new JSONArray("[0, 2]"), 2));
        assertTrue(GlobalUtils.containsValue(new JSONArray("[\"1\"]"), 1));
        assertFalse(GlobalUtils.containsValue(new JSONArray("[0, 2]"), 1));
        assertFalse(GlobalUtils.containsValue(null, 0));
    }

    @Test
    public void jsonArrayJoinsWithCommas() throws Exception {
        assertEquals("0,2", GlobalUtils.jsonArrayToCommaSeparatedString(new JSONArray("[0, 2]")));
        assertEquals("0~1,1~2", GlobalUtils.jsonArrayToCommaSeparatedString(new JSONArray("[\"0~1\", \"1~2\"]")));
        assertEquals("", GlobalUtils.jsonArrayToCommaSeparatedString(null));
    }
}
