// Stand-in for Firebase's heartbeat storage (not served here): real logic, kept in SharedPreferences.
// shouldSendSdkHeartBeat and shouldSendGlobalHeartBeat record a heartbeat and answer true only for the first one of a day.
package com.google.firebase.heartbeatinfo;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

public class HeartBeatInfoStorage {
    private static final String GLOBAL = "fire-global";
    private final SharedPreferences preferences;

    private HeartBeatInfoStorage(Context context) {
        preferences = context.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE);
    }

    public static HeartBeatInfoStorage getInstance(Context context) {
        // Makes a new instance each call; Firebase's returns one shared instance.
        return new HeartBeatInfoStorage(context);
    }

    public synchronized boolean shouldSendSdkHeartBeat(String sdkName, long millis) {
        return record(sdkName, millis);
    }

    public synchronized boolean shouldSendGlobalHeartBeat(long millis) {
        return record(GLOBAL, millis);
    }

    private boolean record(String key, long millis) {
        long day = TimeUnit.MILLISECONDS.toDays(millis);
        if (preferences.contains(key) && TimeUnit.MILLISECONDS.toDays(preferences.getLong(key, 0)) == day) {
            return false;
        }
        preferences.edit().putLong(key, millis).apply();
        return true;
    }
}
