/*
 * Guesses whether an ad blocker is active by reading the device hosts file. It returns true on the
 * first line that still contains the letter a after comments and the word localhost are stripped.
 */
package com.cyrilio.commonlibrary.utils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class AdBlockerUtil {

    private static String TAG = "AdBlockerUtil";

    public static boolean isAdsBlocked() {
        boolean ads = false;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/etc/hosts")));
            for(String line; (line = reader.readLine()) != null;) {
                line = line.replaceAll("#.*","").replaceAll("localhost","");
                // Any host entry beyond localhost is taken as a sign of an ad blocker
                if(line.contains("a")) {
                    ads = true;
                    break;
                }
            }
        } catch (IOException e) {
            // A missing or unreadable file is logged and the result stays false; the reader is
            // closed in finally either way.
            LoggerUtils.logException(e);
        } finally {
            try {
                if(reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                LoggerUtils.logException(e);
            }
        }
        return ads;
    }
}
