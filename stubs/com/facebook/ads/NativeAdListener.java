// Stand-in for the Facebook Audience Network SDK's NativeAdListener: there is no ad server here, so
// the only callback a load gets is onError with a no-fill error.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
