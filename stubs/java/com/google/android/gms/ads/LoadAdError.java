// Stand-in for Google Mobile Ads (not served here): a plain placeholder so the app's ad code runs.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
