/*
 * Serves banner and interstitial ads through the Mobile Ads SDK from one shared instance. That
 * instance must get a context through withContext before any request, since the consent lookup and
 * interstitial loading both use it. Every ad request carries a network-extras bundle that asks for
 * non-personalized ads when the consent status saved in preferences says so. An interstitial is
 * loaded into a single slot and shown by showInterstitial at most once per two minutes; on
 * dismissal the pending intent is started and a new interstitial is loaded. When no ad is shown,
 * showInterstitial starts the next activity itself, so callers navigate through it either way.
 */
package com.solmeren.transportepublico.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.solmeren.piracicaba.transporte.publico.R;
import com.solmeren.transportepublico.util.PreferencesUtil;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class AdManager implements AdsService {


    private static AdManager instance = null;
    private boolean firstLoad = true;
    private String label = "";
    private HashMap<String, Object> extras;
    private Map<Object, Object> adViews;
    /**
     * Epoch milliseconds of the last show; starting at 0 lets the first loaded interstitial show
     * at once.
     */
    private long lastShownTime = 0;
    private Context context;
    /**
     * Intent to start when the shown interstitial is dismissed; each showInterstitial call
     * replaces it.
     */
    private Intent nextIntent;
    private Activity activity;
    /**
     * The single interstitial slot; null means none is ready, which both loadInterstitial and
     * showInterstitial test.
     */
    private InterstitialAd interstitialAd = null;

    private AdManager() {
        extras = new HashMap<>();
        adViews = new WeakHashMap<>();
    }

    /**
     * When an ad finishes loading, the container is emptied and the banner added, so the layout
     * shows nothing of the banner until a load succeeds.
     */
    private AdListener createBannerListener(final View adView, final LinearLayout ads) {

        return new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                ads.removeAllViewsInLayout();
                ads.addView(adView);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        };
    }

    /**
     * A fresh bundle per request, so the consent extras reflect the preference value at the time
     * of the call.
     */
    private AdRequest buildAdRequest() {
        Bundle extras = new Bundle();
        addConsentExtras(extras);
        return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
    }

    /**
     * Creates a large banner for the given unit id and starts its load; the returned view joins
     * the ads container only from the listener's onAdLoaded.
     */
    private AdView createBanner(Activity activity, String adUnitId, LinearLayout ads) {
        this.activity = activity;
        Bundle extras = new Bundle();
        addConsentExtras(extras);
        AdView adView = new AdView(activity);
        // Keyed by activity, so a second banner in the same activity replaces the first entry.
        // Both are held weakly, so a finished activity and its banner can be collected.
        adViews.put(activity, new WeakReference<>(adView));
        adView.setAdSize(AdSize.LARGE_BANNER);
        adView.setAdUnitId(adUnitId);
        adView.loadAd(buildAdRequest());
        adView.setAdListener(createBannerListener(adView, ads));
        return adView;
    }

    private void rememberActivity(Activity activity) {
        if (interstitialAd == null) {
            this.activity = activity;
        }
    }

    /**
     * Singleton.
     * @return - Retorna o gerenciador de anuncio.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Carraga e traz o intersticial, aplica um listener pra quando fecha ele pra criar outro.
     */
    private void loadInterstitial() {
        // Only one interstitial is held at a time; while the slot is filled, further preload calls
        // do nothing.
        if (this.interstitialAd != null) {
            return;
        }
        InterstitialAdLoadCallback adLoadCallback = new InterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // Stores the loaded ad in the shared instance's slot, which showInterstitial
                // checks.
                AdManager.getInstance().setInterstitial(interstitialAd);
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        if (nextIntent != null) {
                            // Navigation deferred by showInterstitial happens here, started from
                            // the context given to withContext rather than from the activity.
                            context.startActivity(nextIntent);
                        }
                        System.out.println("Intersticial Closed");
                        // Clearing the slot first is required, since loadInterstitial returns at
                        // once while an ad is held.
                        AdManager.getInstance().setInterstitial(null);
                        loadInterstitial();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        System.out.println("Intersticial Failled");
                        // Handled as a dismissal: navigation goes on and the unusable ad leaves the slot.
                        onAdDismissedFullScreenContent();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        System.out.println("Intersticial mostrado");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        System.out.println("Intersticial showed");
                    }
                });
                Log.i("ADSENSE|ADMOB", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // The slot stays empty after a failed load, so the next preloadInterstitial call
                // retries.
                interstitialAd = null;
            }
        };
        if (interstitialAd == null) {
            AdRequest adRequest = buildAdRequest();
            InterstitialAd.load(context, context.getString(R.string.banner_intersticial), adRequest, adLoadCallback);
        }
    }

    private void setInterstitial(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    private void addConsentExtras(Bundle extras) {
        // Reads the value ConsentManager saves under the same key as a ConsentStatus ordinal; 0 is
        // used when nothing has been saved yet.
        int consentStatus = PreferencesUtil.getInt(context, "KEY_ADMOB_CONSENT_STATUS", 0);
        if (consentStatus == ConsentStatus.NON_PERSONALIZED.ordinal()) {
            Log.i(AdManager.class.getSimpleName(), "Loading Non Personalized ADS");
            // The npa extra set to 1 is the AdMob flag that requests non-personalized ads.
            extras.putString("npa", "1");
        } else {
            Log.i(AdManager.class.getSimpleName(), "Loading Personalized ADS");
        }
    }

    @Override
    public AdView loadBanner(Activity activity, int key) {
        this.activity = activity;
        // The activity's layout must contain a LinearLayout with id ads; the key is a string
        // resource holding the ad unit id.
        LinearLayout ads = (LinearLayout) activity.findViewById(R.id.ads);
        String adUnitId = activity.getResources().getString(key);
        return createBanner(activity, adUnitId, ads);
    }

    @Override
    public void preloadInterstitial() {
        loadInterstitial();
    }

    /**
     * Exibe o intersticial carregador, ou exibe a nova activity caso não haja.
     */
    @Override
    public void showInterstitial(Activity activity, Intent next) {
        System.out.println("Pediu pra mostrar intersticial" + this.interstitialAd);
        this.activity = activity;
        nextIntent = next;
        boolean interstitialShowed = false;
        try {
            if (interstitialAd != null) {
                long now = Calendar.getInstance().getTimeInMillis();
                // Example: last shown at 1,000,000 ms and asked again at 1,090,000 ms, the gap of
                // 90,000 is not over 120,000, so no ad shows and next is started below.
                if (now - lastShownTime > 120000) {
                    interstitialAd.show(activity);
                    interstitialShowed = true;
                    // Taken after show returns, so the two-minute window counts from that moment.
                    lastShownTime = Calendar.getInstance().getTimeInMillis();
                }
            } else {
                rememberActivity(activity);
            }
        } catch (Exception ex) {
        }
        // Reached when there was no ad, the window had not passed, or show threw; otherwise next
        // waits for the dismissal callback.
        if (!interstitialShowed && next != null) {
            context.startActivity(next);
        }
    }

    /**
     * Must precede loadBanner and any interstitial call, since the consent lookup and loading read
     * this context; returns the instance for chaining.
     */
    public AdsService withContext(Context context) {
        this.context = context;
        return this;
    }
}
