package com.cyrilio.commonlibrary.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.cyrilio.commonlibrary.utils.LoggerUtils;

/**
 * Helper class to open links in the appropriate app based on the URL contains
 *
 */
public class LinkOpenHelper {

    /**
     * Open the given link in the appropriate app
     * If the app is not installed, open the link in the default browser
     * @param context The context of the calling activity
     * @param url The URL of the link to open
     */
    public static void openLink(Context context, String url) {
        // url must not be null. Hosts are matched as substrings anywhere in the URL, and the first
        // match in this order wins; for example, a browser link whose query contains "youtube.com"
        // opens through the YouTube branch. Only ActivityNotFoundException is caught here.
        try {
            if (url.contains("facebook.com")) {
                openFacebookLink(context, url);
            } else if (url.contains("youtube.com") || url.contains("youtu.be")) {
                openYouTubeLink(context, url);
            } else if (url.contains("twitter.com")) {
                openTwitterLink(context, url);
            } else if (url.contains("instagram.com")) {
                openInstagramLink(context, url);
            } else if (url.contains("linkedin.com")) {
                openLinkedInLink(context, url);
            } else {
                openInBrowser(context, url);
            }
        } catch (ActivityNotFoundException e) {
            LoggerUtils.logException(e);
        }
    }

    /**
     * Opens the given Facebook URL in the Facebook app, if it's installed.
     * If the Facebook app is not installed, it will open the URL in the default browser.
     *
     * @param context the context to use for starting the activity
     * @param url     the Facebook URL to open
     */
    private static void openFacebookLink(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            // getPackageInfo serves as an installed check: it throws NameNotFoundException when
            // the package is absent, and the catch falls back to the plain URL.
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            intent.setData(Uri.parse("fb://facewebmodal/f?href=" + url));
        } catch (PackageManager.NameNotFoundException e) {
            intent.setData(Uri.parse(url));
        }
        // No FLAG_ACTIVITY_NEW_TASK is set on any of these intents, so a non-Activity context
        // cannot start them.
        context.startActivity(intent);
    }

    /**
     * Open the given YouTube URL in the YouTube app or the default browser if the app is not installed
     *
     * @param context the context of the calling activity
     * @param url     the URL of the YouTube video to open
     */
    private static void openYouTubeLink(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            context.getPackageManager().getPackageInfo("com.google.android.youtube", 0);
            Uri uri = Uri.parse(url);
            String id = uri.getQueryParameter("v");
            if(id != null){
                intent.setData(Uri.parse("vnd.youtube:" + id));
            }else {
                intent.setData(uri);
            }
        } catch (PackageManager.NameNotFoundException e) {
            intent.setData(Uri.parse(url));
        }
        context.startActivity(intent);
    }

    /**
     * Open the given Twitter URL in the Twitter app, if installed, otherwise in the default browser
     *
     * @param context the context used to open the activity
     * @param url     the Twitter URL to open
     */
    private static void openTwitterLink(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            context.getPackageManager().getPackageInfo("com.twitter.android", 0);
            intent.setData(Uri.parse(url));
        } catch (PackageManager.NameNotFoundException e) {
            intent.setData(Uri.parse(url));
        }
        context.startActivity(intent);
    }

    /**
     * Open the Instagram link in either the Instagram app or the default browser
     *
     * @param context the context of the calling activity
     * @param url     the URL of the Instagram link
     */
    private static void openInstagramLink(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            context.getPackageManager().getPackageInfo("com.instagram.android", 0);
            intent.setData(Uri.parse("http://instagram.com/_u/" + Uri.parse(url).getLastPathSegment()));
        } catch (PackageManager.NameNotFoundException e) {
            intent.setData(Uri.parse(url));
        }
        context.startActivity(intent);
    }

    /**
     * Open the given LinkedIn URL in the LinkedIn app if installed, otherwise open in the default browser.
     *
     * @param context the context of the calling activity
     * @param url     the URL of the LinkedIn profile or page
     */
    private static void openLinkedInLink(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            context.getPackageManager().getPackageInfo("com.linkedin.android", 0);
            intent.setData(Uri.parse("linkedin://profile/" + Uri.parse(url).getLastPathSegment()));
        } catch (PackageManager.NameNotFoundException e) {
            intent.setData(Uri.parse(url));
        }
        context.startActivity(intent);
    }

    /**
     * Open the given URL in the default browser
     *
     * @param context the context of the calling activity
     * @param url     the URL of the link to open
     */
    private static void openInBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }
}
