/*
 * Wraps the default SharedPreferences for the context with typed getters and setters, each getter
 * taking a key and a fallback, plus a reader for the install date. Setters use apply, so the next
 * get sees the new value at once while the disk write finishes in the background.
 */
package com.solmeren.transportepublico.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's settings in its default SharedPreferences.
 */
public class PreferencesUtil {

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * As with SharedPreferences, reading a key that was saved under another type, such as a String
     * read here, throws ClassCastException.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        return preferences(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * The date DatabaseUpdater saved when the database was first installed.
     */
    public static String getInstallDate(Context context) {
        // Returns "*" when no install date has been saved yet.
        return getString(context, "DATA_INSTALACAO", "*");
    }
}
