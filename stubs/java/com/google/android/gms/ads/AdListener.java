// Stand-in for Google Mobile Ads (not served here): a plain placeholder so the app's ad code runs.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
