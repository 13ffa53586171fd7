// Stand-in for Google Analytics (not served here): the tracker logs each hit it is given.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    /** Sends (here: logs) a hit. */
    public void send(Map<String, String> hit) {
        Log.i("Tracker", "hit " + hit);
    }
}
