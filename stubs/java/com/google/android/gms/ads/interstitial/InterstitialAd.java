// Stand-in for Google Mobile Ads (not served here): a plain placeholder so the app's ad code runs.
// load reports a loaded ad on the main thread; show reports shown, impression and dismissed, or a
// failure to show when the activity given is closing.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new InterstitialAd()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (callback != null && (activity.isFinishing() || activity.isDestroyed())) {
            callback.onAdFailedToShowFullScreenContent(new AdError());
        } else if (callback != null) {
            // All three fire at once; the real ad is dismissed only when the user closes it.
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
            callback.onAdDismissedFullScreenContent();
        }
    }
}
