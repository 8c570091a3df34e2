/*
 * Static helpers that set up each WebView screen of the activity and bridge it to JavaScript. Each
 * load method finds a WebView by id and registers a bridge object under a fixed JavaScript name.
 * It then calls configureWebView with a callback that hides the shared progress bar when the page
 * finishes, and loads HTML built by a page class. The test-page path reads global state in
 * SConstants to pick the HTML, and writes some of it back. saveCurrentState and
 * updateCurrentStatusOnIndex call named JavaScript functions in pages that are already loaded.
 */
package com.cyrilio.commonlibrary.utils;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilio.commonlibrary.R;
import com.cyrilio.commonlibrary.constants.KConstants;
import com.cyrilio.commonlibrary.constants.SConstants;
import com.cyrilio.commonlibrary.entry.CommonActivityHelper;
import com.cyrilio.commonlibrary.helper.WebViewSearchHandler;
import com.cyrilio.commonlibrary.html.FullTestPageHtml;
import com.cyrilio.commonlibrary.html.HomePageHtml;
import com.cyrilio.commonlibrary.html.IndexPageHtml;
import com.cyrilio.commonlibrary.html.LearnTestPageHtml;
import com.cyrilio.commonlibrary.html.MenuPageHtml;
import com.cyrilio.commonlibrary.html.NotesPageHtml;
import com.cyrilio.commonlibrary.html.PDFViewerHtml;
import com.cyrilio.commonlibrary.jsinterface.HomePageJSActivity;
import com.cyrilio.commonlibrary.jsinterface.IndexPageJSActivity;
import com.cyrilio.commonlibrary.jsinterface.MenuPageJSActivity;
import com.cyrilio.commonlibrary.jsinterface.TestPageJSActivity;

public class WebViewUtils {

    /**
     * Applies the settings shared by every screen; the load methods call it before loading, so the
     * callback is installed before the first onPageFinished. A null callback is allowed and simply
     * skipped.
     */
    public static void configureWebView(WebView webView, AppCompatActivity context, Runnable onPageFinishedCallback) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (onPageFinishedCallback != null) {
                    onPageFinishedCallback.run();
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient());
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Enable chrome debugging
        WebView.setWebContentsDebuggingEnabled(SConstants.isDebug);

        WebSettings webSettings = webView.getSettings();
        // JavaScript has to be on for the registered bridge objects and for the evaluateJavascript
        // calls further down to work.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDisplayZoomControls(false);
        // LOAD_NO_CACHE makes each load fetch resources again instead of reusing cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setLongClickable(false);
        // Returning true consumes the long press, so together with setLongClickable(false) no
        // default selection or context menu appears.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    public static void loadMenuPageWebView(AppCompatActivity context, CommonActivityHelper helper) {
        WebView webView = context.findViewById(R.id.leftmenuweb);
        // WebView exposes injected objects to a page only on the next load, so the bridge is added
        // before loadDataWithBaseURL; page scripts reach it as window.menuPageJSInterface.
        webView.addJavascriptInterface(new MenuPageJSActivity(context, helper), "menuPageJSInterface");
        configureWebView(webView, context,
                () -> context.findViewById(R.id.progressBar).setVisibility(View.GONE));
        String pageHtml = MenuPageHtml.loadHTML(context);
        // Relative references in the generated HTML resolve against the asset base path; the empty
        // history URL leaves no separate back-history entry.
        webView.loadDataWithBaseURL(KConstants.ANDROID_ASSET_PATH, pageHtml, KConstants.MIME_TYPE, KConstants.ENCODING, "");
    }

    public static void loadHomePageWebView(AppCompatActivity context, CommonActivityHelper helper) {
        WebView webView = context.findViewById(R.id.homeWebView);
        webView.addJavascriptInterface(new HomePageJSActivity(context, helper), "homePageJSInterface");
        configureWebView(webView, context,
                () -> context.findViewById(R.id.progressBar).setVisibility(View.GONE));
        String pageHtml = HomePageHtml.loadHTML(context);
        webView.loadDataWithBaseURL(KConstants.ANDROID_ASSET_PATH, pageHtml, KConstants.MIME_TYPE, KConstants.ENCODING, "");
        // The back handler in MainActivity compares CURRENT_SCREEN with KConstants.HOME_SCREEN to
        // decide whether to close the activity.
        SConstants.CURRENT_SCREEN = "HOME_SCREEN";
    }

    public static void loadIndexPageWebView(String fileName, AppCompatActivity context,
                                            CommonActivityHelper helper) {
        WebView webView = context.findViewById(R.id.indexWebView);
        webView.addJavascriptInterface(new IndexPageJSActivity(context, helper), "indexPageJSInterface");
        configureWebView(webView, context,
                () -> context.findViewById(R.id.progressBar).setVisibility(View.GONE));
        String pageHtml = IndexPageHtml.loadHTML(fileName, context);
        webView.loadDataWithBaseURL(KConstants.ANDROID_ASSET_PATH, pageHtml, KConstants.MIME_TYPE, KConstants.ENCODING, "");
        // Search is wired after the load starts, using the helper's search button.
        WebViewSearchHandler.initializeSearch(context, webView, helper.searchButton, helper);
    }

    /**
     * CURRENT_TEST_ACTION_TYPE must be non-null, and it decides which page is built. If it matches
     * none of the three types, nothing is loaded, so this call never fires the page-finished
     * callback.
     */
    public static void loadTestPageWebView(String fileName, AppCompatActivity context,
                                           CommonActivityHelper helper) {
        WebView webView = context.findViewById(R.id.testsWebView);
        webView.addJavascriptInterface(new TestPageJSActivity(context, helper), "testPageJSInterface");
        // The test screen is shown only after the page has finished, so it appears with its
        // content already rendered.
        configureWebView(webView, context, () -> {
            context.findViewById(R.id.progressBar).setVisibility(View.GONE);
            ScreenUtils.showTestScreen(context);
        });

        if (SConstants.CURRENT_TEST_ACTION_TYPE.equals(KConstants.TEST_TYPE_LEARN)) {
            String pageHtml = LearnTestPageHtml.loadHTML(fileName, context);
            webView.loadDataWithBaseURL(KConstants.ANDROID_ASSET_PATH, pageHtml, KConstants.MIME_TYPE, KConstants.ENCODING, "");
        } else if (SConstants.CURRENT_TEST_ACTION_TYPE.equals(KConstants.TEST_TYPE_FULL)) {
            // A resumed full test is marked as in progress before its HTML is built; a fresh one
            // leaves the status unchanged.
            if (SConstants.RESUME_TEST_FLAG) {
                SConstants.CURRENT_FULL_TEST_STATUS = KConstants.CURRENT_FULL_TEST_STATUS_PROGRESS;
            }
            String pageHtml = FullTestPageHtml.loadHTML(fileName, context);
            webView.loadDataWithBaseURL(KConstants.ANDROID_ASSET_PATH, pageHtml, KConstants.MIME_TYPE, KConstants.ENCODING, "");
        } else if (SConstants.CURRENT_TEST_ACTION_TYPE.equals(KConstants.TEST_TYPE_NOTES)) {
            String pageHtml = NotesPageHtml.loadHTML(fileName, context);
            webView.loadDataWithBaseURL(KConstants.ANDROID_ASSET_PATH, pageHtml, KConstants.MIME_TYPE, KConstants.ENCODING, "");
            // Only the notes variant gets in-page search.
            WebViewSearchHandler.initializeSearch(context, webView, helper.searchButton, helper);
        }
    }

    public static void saveCurrentState(AppCompatActivity context) {
        // findViewById returns null when the current layout has no tests WebView, and then nothing
        // is saved. The null result callback means the script's return value is ignored.
        WebView webView = context.findViewById(R.id.testsWebView);
        if (webView != null)
            webView.evaluateJavascript("saveTestData();", null);
    }

    public static void updateCurrentStatusOnIndex(AppCompatActivity context) {
        // This runs only while a percent is pending, and the percent is reset to "" afterwards,
        // even when no index WebView was found. For example, percent "40", file "p1", language
        // "en" and type "LEARN" produce updateProgressBar('40', 'p1', 'en', 'LEARN');.
        if (!SConstants.CURRENT_TEST_ATTEMPT_PERCENT.equals("")) {
            WebView webView = context.findViewById(R.id.indexWebView);
            if (webView != null)
                webView.evaluateJavascript(
                        String.format("updateProgressBar('%s', '%s', '%s', '%s');",
                                SConstants.CURRENT_TEST_ATTEMPT_PERCENT, SConstants.CURRENT_TEST_FILE_NAME, SConstants.CURRENT_TEST_LANGUAGE,
                                SConstants.CURRENT_TEST_ACTION_TYPE),
                        null);
            SConstants.CURRENT_TEST_ATTEMPT_PERCENT = "";
        }
    }

    /**
     * Unlike the other loaders, this one registers no JavaScript bridge and wraps the PDF in an
     * iframe page.
     */
    public static void loadTestPageWithPDF(AppCompatActivity context,
                                           CommonActivityHelper helper ,String pdfFileName) {
        WebView webView = context.findViewById(R.id.testsWebView);
        configureWebView(webView, context, () -> {
            context.findViewById(R.id.progressBar).setVisibility(View.GONE);
            ScreenUtils.showTestScreen(context);
        });
        //Load pdf inside an iframe page
        String iframeHtml = PDFViewerHtml.getIFRAMEContent(pdfFileName);
        // A null base URL makes WebView treat the page as about:blank.
        webView.loadDataWithBaseURL(null, iframeHtml, KConstants.MIME_TYPE, KConstants.ENCODING, null);
        WebViewSearchHandler.initializeSearch(context, webView, helper.searchButton, helper);
    }
}
