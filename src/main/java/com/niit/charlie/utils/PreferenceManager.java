package com.niit.charlie.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.niit.charlie.constants.StringConstant;

/**
 * App-wide key/value store on the shared preferences file StringConstant.PREFS_NAME. init must run
 * first; CharlieApplication calls it in onCreate.
 */
public class PreferenceManager {

    private static SharedPreferences preferences;

    private PreferenceManager() {
    }

    public static void init(Context context) {
        preferences = context.getSharedPreferences(StringConstant.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key gives an empty string, never null.
     */
    public static String getStringFromPreference(String key) {
        return preferences.getString(key, "");
    }

    public static void saveStringInPreference(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static boolean getBooleanFromPreference(String key) {
        return preferences.getBoolean(key, false);
    }

    public static void saveBooleanInPreference(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
