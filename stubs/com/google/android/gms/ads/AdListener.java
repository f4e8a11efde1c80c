// Stand-in for the Google Mobile Ads SDK's AdListener: there is no ad server here, so the only
// callback a load gets is onAdFailedToLoad with a no-fill error.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    /** Older form of the failure callback; the newer one hands it the error code. */
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
        onAdFailedToLoad(adError.getCode());
    }

    public void onAdClicked() {
    }
}
