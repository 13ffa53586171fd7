/*
 * Asks for and records consent to personalized ads through the consent SDK. requestConsent runs
 * only the first time or when forced. It starts a consent info update whose result is saved to
 * preferences, then builds and loads a form offering personalized and non-personalized ads, which
 * shows itself once loaded. Closing the form sets the chosen status, saves its ordinal under the
 * key AdManager reads when building ad requests, and records that consent was asked. getInstance
 * keeps one shared manager bound to the context of its first call.
 */
package com.solmeren.transportepublico.consent;

import android.content.Context;
import android.util.Log;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.solmeren.piracicaba.transporte.publico.R;
import com.solmeren.transportepublico.util.PreferencesUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConsentManager {

    private Context context;
    private static ConsentManager instance = null;
    private ConsentForm consentForm;
    /**
     * Filled by the constructor from string resources; requestConsent reads privacyUrl but builds
     * its own publisher id array.
     */
    private String[] publisherIds = new String[]{};
    private String privacyUrl = "";
    /**
     * Set by forceConsent to bypass the already-asked check once; requestConsent clears it after
     * building the form.
     */
    private boolean forceRequest = false;

    public ConsentManager(Context context){
        this.context = context;
        publisherIds = new String[]{context.getString(R.string.editor_id)};
        privacyUrl = context.getString(R.string.url_privacidade);
        ConsentInformation.getInstance(context).addTestDevice("F3B7772E97D1A1E3755FEBB2C07DCE24");
    }

    public static ConsentManager getInstance(Context context){
        // Later calls return the instance built with the first context, whatever context they
        // pass.
        if(instance == null){
            instance = new ConsentManager(context);
        }
        return instance;
    }

    public boolean isConsentRequired(){
        // True when the consent SDK places the user in the EEA or cannot tell.
        return ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown();
    }

    /**
     * Stores the enum ordinal, so reordering ConsentStatus constants would change the meaning of
     * saved values.
     */
    private void saveConsentStatus(ConsentStatus consentStatus){
        Log.i(ConsentManager.class.getSimpleName(), "Atualizando Status GDPR:: " + consentStatus);
        PreferencesUtil.putInt(context, "KEY_ADMOB_CONSENT_STATUS", consentStatus.ordinal());
    }

    private void logFreeAd(boolean verificarFreeAd){
        Log.i(ConsentManager.class.getSimpleName(), "verificarFreeAd(boolean freeAd):: " + verificarFreeAd);
    }

    /**
     * Saves each status the info update reports, so ad requests pick it up even before the form is
     * closed.
     */
    private ConsentInfoUpdateListener updateListener = new ConsentInfoUpdateListener() {
        @Override
        public void onConsentInfoUpdated(ConsentStatus consentStatus) {
            saveConsentStatus(consentStatus);
            Log.i(getClass().getSimpleName(), "Atualizando consentStatus:: " + consentStatus);
        }

        @Override
        public void onFailedToUpdateConsentInfo(String s) {
            Log.e(getClass().getSimpleName(), s);
        }
    };

    private ConsentFormListener formListener = new ConsentFormListener() {

        @Override
        public void onConsentFormError(String errorDescription) {
            super.onConsentFormError(errorDescription);
            Log.e(getClass().getSimpleName(), errorDescription);
        }

        @Override
        public void onConsentFormOpened() {
            super.onConsentFormOpened();
            Log.e(getClass().getSimpleName(), "onConsentFormOpened() ");
        }

        @Override
        public void onConsentFormLoaded() {
            super.onConsentFormLoaded();
            try {
                // The form is shown only after it has loaded; an exception while showing is only
                // logged.
                consentForm.show();
            } catch (Exception e) {
                Log.e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void onConsentFormClosed(ConsentStatus consentStatus,
                         Boolean userPrefersAdFree) {
            super.onConsentFormClosed(consentStatus, userPrefersAdFree);
            // Sets the chosen status both in the consent SDK and in preferences, where AdManager
            // reads it.
            ConsentInformation.getInstance(context).setConsentStatus(consentStatus);
            saveConsentStatus(consentStatus);
            // Only a choice marks consent as asked, which stops requestConsent from asking again.
            PreferencesUtil.putBoolean(context,  "KEY_SOLICITADO_CONSENTIMENTO_PAD", true);
            logFreeAd(userPrefersAdFree);

        }
    };

    public void requestConsent() {
        boolean solicitadoPAD = PreferencesUtil.getBoolean(context, "KEY_SOLICITADO_CONSENTIMENTO_PAD", false);
        // Runs when forced, or when the asked flag, written only on form close, is still false.
        if(forceRequest || !solicitadoPAD) {
            Logger log = Logger.getLogger("ConsentingForm");
            log.log(Level.INFO, "Ja Solicitou: " + solicitadoPAD);
            ConsentInformation consentInformation = ConsentInformation
                    .getInstance(context);
            String[] publisherIds = {context.getString(R.string.editor_id)};
            consentInformation.requestConsentInfoUpdate(publisherIds, updateListener);
            URL privacyUrl = null;
            try {
                // If the resource is not a valid URL, privacyUrl stays null and is passed to the
                // builder as is.
                privacyUrl = new URL(this.privacyUrl);
            } catch (MalformedURLException e) {
                Log.e(ConsentManager.class.getSimpleName(), e.getMessage(), e);
            }
            consentForm = new ConsentForm.Builder(context, privacyUrl).withListener(formListener).withPersonalizedAdsOption().withNonPersonalizedAdsOption()
                    .build();
            consentForm.load();
            forceRequest = false;
        }
    }

    public void forceConsent(){
        forceRequest = true;
        requestConsent();
    }



}
