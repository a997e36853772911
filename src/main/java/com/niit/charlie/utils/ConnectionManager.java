/*
 * Answers whether the device is online in two ways. isConnectionAvailable asks ConnectivityManager
 * now, while isNetworkEnable returns a stored flag set by init and setIsNetworkEnable.
 */
package com.niit.charlie.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Keeps the last known online state. init reads it once; ConnectivityReceiver keeps it current.
 */
public class ConnectionManager {

    /**
     * False until init or setIsNetworkEnable runs.
     */
    private static boolean isNetworkEnable;

    private ConnectionManager() {
    }

    public static void init(Context context) {
        isNetworkEnable = isConnectionAvailable(context);
    }

    public static boolean isConnectionAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline, as does having no active network.
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isNetworkEnable() {
        return isNetworkEnable;
    }

    public static void setIsNetworkEnable(boolean isNetworkEnable) {
        ConnectionManager.isNetworkEnable = isNetworkEnable;
    }
}
