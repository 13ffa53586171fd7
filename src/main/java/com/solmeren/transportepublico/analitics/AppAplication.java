/*
 * Installs MultiDex as soon as the base context is attached, initializes the Mobile Ads SDK and
 * Firebase when the app is created, and hands out one lazily built Analytics tracker.
 */
package com.solmeren.transportepublico.analitics;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.solmeren.piracicaba.transporte.publico.R;

public class AppAplication extends Application {

    private Tracker tracker;

    /**
     * Synchronized so concurrent first calls build the tracker from global_tracker only once;
     * later calls return the same tracker.
     */
    public synchronized Tracker getTracker(Context context){
        if(tracker == null){
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            tracker = analytics.newTracker(R.xml.global_tracker);
        }
        return tracker;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this);
        FirebaseApp.initializeApp(this);
    }
}
