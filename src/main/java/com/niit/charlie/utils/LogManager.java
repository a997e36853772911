package com.niit.charlie.utils;

import android.util.Log;

/**
 * Writes the app's log lines under one tag.
 */
public class LogManager {

    private static final String TAG = "CHARLIE";

    private LogManager() {
    }

    public static void printDebug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void printError(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
