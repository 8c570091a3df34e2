/*
 * Small static helpers for activities: a connectivity check that can show a toast when offline,
 * and two JSONArray helpers that join or compare elements by their text. There is also link
 * opening, either through LinkOpenHelper or with a preferred browser package, and a formatted
 * timestamp string.
 */
package com.cyrilio.commonlibrary.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.cyrilio.commonlibrary.constants.KConstants;
import com.cyrilio.commonlibrary.helper.LinkOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;

public class GlobalUtils {

    private static String TAG = "GlobalUtils";

    public static boolean checkNetworkAndNotify(Activity activity, boolean notify) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as offline.
        NetworkInfo activeNetwork = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        boolean connected = activeNetwork != null && activeNetwork.isConnected();
        if (!connected && notify) {
            // The toast is posted with runOnUiThread, so this check may be called from any thread.
            activity.runOnUiThread(() -> Toast.makeText(activity, KConstants.NO_NETWORK_AVAILABLE, Toast.LENGTH_SHORT).show());
        }
        return connected;
    }

    /**
     * A null or empty array gives an empty string. Elements are joined by their text, so
     * [1,"a",true] gives 1,a,true, and a JSON null appears as null.
     */
    public static String jsonArrayToCommaSeparatedString(JSONArray jsonArray) {
        if (jsonArray == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < jsonArray.length(); i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append(jsonArray.opt(i));
        }
        return builder.toString();
    }

    public static boolean containsValue(JSONArray jsonArray, int value) {
        if (jsonArray == null) {
            return false;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            // The comparison is on text, so 3, "3" and " 3 " all match value 3, while 3.0 does not
            // because its text is 3.0.
            if (String.valueOf(value).equals(String.valueOf(jsonArray.opt(i)).trim())) {
                return true;
            }
        }
        return false;
    }

    public static void watchYoutubeVideo(Activity activity, String link) {
        LinkOpenHelper.openLink(activity, link);
    }

    public static void openUrlInChrome(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            // getPackageInfo serves as an installed check. When it throws, the intent keeps no
            // package and the system picks the handler.
            activity.getPackageManager().getPackageInfo("com.android.chrome", 0);
            intent.setPackage("com.android.chrome");
        } catch (PackageManager.NameNotFoundException e) {
            // no Chrome: any browser
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LoggerUtils.logException(e);
        }
    }

    public static String getCurrentDateTime() {
        // The month name and the AM/PM marker follow the default locale, so the same moment gives
        // different text on devices set to different languages.
        return new SimpleDateFormat("dd MMM yyyy, hh:mm:ss a", Locale.getDefault()).format(new Date());
    }
}
