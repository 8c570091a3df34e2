/*
 * Logs an exception at error level with its stack trace, using toString when the message is null.
 */
package com.cyrilio.commonlibrary.utils;

import android.util.Log;

public class LoggerUtils {

    private static String TAG = "LoggerUtils";

    public static void logException(Exception e) {
        Log.e(TAG, e.getMessage() == null ? e.toString() : e.getMessage(), e);
    }
}
