// Stand-in for the Facebook Audience Network SDK's NativeAd: there is no ad server here, so a load
// reports no fill to the listener, later, on the main thread.
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }
}
