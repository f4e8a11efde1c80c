// Stand-in for the Facebook Audience Network SDK's NativeBannerAdView: there is no ad server here,
// so no native banner ad is ever loaded and render has nothing to draw.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public final class NativeBannerAdView {
    public enum Type {
        HEIGHT_100
    }

    private NativeBannerAdView() {
    }

    public static View render(Context context, NativeBannerAd nativeBannerAd, Type type) {
        throw new IllegalStateException("No native ad is loaded: there is no ad server here");
    }
}
