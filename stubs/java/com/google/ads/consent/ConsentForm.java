// Stand-in for the consent SDK (not served here): plain consent state and a plain choice dialog.
// load() loads the form, show() shows the personalised and non-personalised choices.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;

import java.net.URL;

public class ConsentForm {
    private final Context context;
    private final ConsentFormListener listener;

    private ConsentForm(Builder builder) {
        this.context = builder.context;
        this.listener = builder.listener;
    }

    /**
     * Here load reports the form loaded at once, on the calling thread; the SDK loads its web form
     * first and reports later.
     */
    public void load() {
        listener.onConsentFormLoaded();
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle("Privacidade")
                .setMessage("Como deseja ver os anúncios?")
                .setPositiveButton("Personalizados",
                        (dialog, which) -> listener.onConsentFormClosed(ConsentStatus.PERSONALIZED, false))
                .setNegativeButton("Não personalizados",
                        (dialog, which) -> listener.onConsentFormClosed(ConsentStatus.NON_PERSONALIZED, false))
                .setCancelable(false)
                .show();
        listener.onConsentFormOpened();
    }

    public static class Builder {
        private final Context context;
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
