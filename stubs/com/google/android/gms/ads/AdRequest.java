// Stand-in for the Google Mobile Ads SDK's AdRequest: there is no ad server here, so a request
// carries nothing and every load it starts reports ERROR_CODE_NO_FILL.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
