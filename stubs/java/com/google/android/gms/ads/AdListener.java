/* Stand-in for Google Mobile Ads (play-services-ads is not served here): the ad listener. */
package com.google.android.gms.ads;

/**
 * The library's listener also has click, open and close callbacks.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
