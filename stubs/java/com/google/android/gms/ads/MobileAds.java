// Stand-in for Google Mobile Ads (not served here): a plain placeholder so the app's ad code runs.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    /**
     * Does nothing; the real call starts the SDK.
     */
    public static void initialize(Context context) {
    }
}
