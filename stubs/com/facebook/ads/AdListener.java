// Stand-in for the Facebook Audience Network SDK's AdListener: there is no ad server here, so the
// only callback a load gets is onError with a no-fill error.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
