// Stand-in for the Facebook Audience Network SDK's NativeAdView: there is no ad server here, so no
// native ad is ever loaded and render has nothing to draw.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public final class NativeAdView {
    public enum Type {
        HEIGHT_300
    }

    private NativeAdView() {
    }

    public static View render(Context context, NativeAd nativeAd, Type type) {
        throw new IllegalStateException("No native ad is loaded: there is no ad server here");
    }
}
