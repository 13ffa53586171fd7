// Stand-in for the consent SDK (not served here): plain consent state and a plain choice dialog.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
