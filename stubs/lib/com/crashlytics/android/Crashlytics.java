/*
 * Stand-in for the Crashlytics crash-reporting kit, which is not served here: only the members the
 * app calls. It reports nothing to any service; log lines go to the device log.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void log(String message) {
        Log.i("Crashlytics", String.valueOf(message));
    }
}
