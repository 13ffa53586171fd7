package com.solmeren.applicationevaluation.rating;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * When the rate dialog shows: after enough launches and days since the remind date, unless the
 * user turned it off.
 */
public class RatePreferences {
    private static final String PREFERENCES = "rate_preferences";
    private static final String KEY_DISABLED = "disabled";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_REMIND_DATE = "remind_date";
    /**
     * Both thresholds must be met: at least 3 counted launches and at least 3 whole days.
     */
    private static final int LAUNCHES = 3;
    private static final int DAYS = 3;

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Counts a launch unless the activity is being re-created (settings not null); the first
     * launch's date is kept as the remind date.
     */
    public static void applySettings(Context context, Bundle settings) {
        SharedPreferences preferences = preferences(context);
        if (settings == null) {
            // Only fresh launches add to the count. With no stored count, the first launch stores
            // 1.
            preferences.edit().putInt(KEY_LAUNCH_COUNT, preferences.getInt(KEY_LAUNCH_COUNT, 0) + 1).apply();
        }
        // The date is written only once here. Later calls keep it until saveRemindDate overwrites
        // it.
        if (!preferences.contains(KEY_REMIND_DATE)) {
            saveRemindDate(context);
        }
    }

    public static boolean shouldShowDialog(Context context) {
        SharedPreferences preferences = preferences(context);
        // Integer division rounds down, so 259199999 ms is 2 days, not 3. A missing remind date
        // reads as 0, which makes days huge.
        long days = (System.currentTimeMillis() - preferences.getLong(KEY_REMIND_DATE, 0)) / 86400000L;
        return !preferences.getBoolean(KEY_DISABLED, false)
                && preferences.getInt(KEY_LAUNCH_COUNT, 0) >= LAUNCHES && days >= DAYS;
    }

    public static void disableDialog(Context context) {
        preferences(context).edit().putBoolean(KEY_DISABLED, true).apply();
    }

    /**
     * The count restarts at 0, so three more counted launches are needed before the dialog can
     * show.
     */
    public static void resetLaunchCount(Context context) {
        preferences(context).edit().putInt(KEY_LAUNCH_COUNT, 0).apply();
    }

    public static void saveRemindDate(Context context) {
        preferences(context).edit().putLong(KEY_REMIND_DATE, System.currentTimeMillis()).apply();
    }
}
