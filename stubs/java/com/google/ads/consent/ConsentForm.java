// Stand-in for the consent SDK (not served here): plain consent state and a plain choice dialog.
// m() loads the form, n() shows the personalised and non-personalised choices.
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

    public void m() {
        listener.c();
    }

    public void n() {
        new AlertDialog.Builder(context)
                .setTitle("Privacidade")
                .setMessage("Como deseja ver os anúncios?")
                .setPositiveButton("Personalizados",
                        (dialog, which) -> listener.onConsentFormClosed(ConsentStatus.PERSONALIZED, false))
                .setNegativeButton("Não personalizados",
                        (dialog, which) -> listener.onConsentFormClosed(ConsentStatus.NON_PERSONALIZED, false))
                .setCancelable(false)
                .show();
        listener.d();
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

        /** With the personalised option. */
        public Builder i() {
            return this;
        }

        /** With the non-personalised option. */
        public Builder j() {
            return this;
        }

        public ConsentForm g() {
            return new ConsentForm(this);
        }
    }
}
