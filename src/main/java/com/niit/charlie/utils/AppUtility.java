package com.niit.charlie.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.niit.charlie.application.CharlieApplication;

/**
 * Device facts and the WebView loading shared by the screens.
 */
public class AppUtility {

    private AppUtility() {
    }

    /**
     * The device's ANDROID_ID, read through the application's content resolver.
     */
    public static String getAndroidId() {
        return Settings.Secure.getString(CharlieApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The installed versionName, or an empty string when the package cannot be read.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogManager.printError(e.getMessage());
            return "";
        }
    }

    public static int getDeviceDimensionWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Loads the page inside the WebView itself, with JavaScript on.
     */
    public static void LoadUrlInWebView(Activity activity, WebView webView, String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    /**
     * Event and task pages also fit their width to the screen.
     */
    public static void LoadUrlInWebViewForEventDetail(Activity activity, WebView webView, String url) {
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        LoadUrlInWebView(activity, webView, url);
    }

    /**
     * A document is shown zoomable; a local file path is loaded as a file URL.
     */
    public static void LoadUrlInWebViewForPDF(Activity activity, WebView webView, String url) {
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setAllowFileAccess(true);
        LoadUrlInWebViewForEventDetail(activity, webView, url.startsWith("/") ? "file://" + url : url);
    }
}
