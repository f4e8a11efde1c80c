// Stand-in for the Facebook Audience Network SDK's AdSize: there is no ad server here; a size is
// only kept by the AdView it is given to.
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
