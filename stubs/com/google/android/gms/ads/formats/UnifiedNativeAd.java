// Stand-in for the Google Mobile Ads SDK's UnifiedNativeAd: there is no ad server here, so no
// instance is ever made by the stand-ins; it holds the asset texts a native template shows.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
