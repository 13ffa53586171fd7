/*
 * Reports whether the device has a connected active network. It works through one lazily created
 * shared instance that takes the Context on each call rather than holding it.
 */
package com.solmeren.transportepublico.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityChecker {

    private static ConnectivityChecker instance;

    public static ConnectivityChecker getInstance() {
        if (instance == null) {
            instance = new ConnectivityChecker();
        }
        return instance;
    }

    /**
     * True when the active network is connected.
     */
    public boolean checkConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and this counts as offline
        // here.
        return network != null && network.isConnected();
    }
}
