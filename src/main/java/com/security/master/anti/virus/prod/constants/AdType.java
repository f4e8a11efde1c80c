package com.security.master.anti.virus.prod.constants;

import com.security.master.anti.virus.prod.R;

/**
 * An ad format with the remote-config key of its unit id and the string resource used by default.
 */
public enum AdType {
    INTERSTITIAL(R.string.pref_google_interstitial_ad, R.string.interstitial_unit);

    private final int keyRes;
    private final int defaultRes;

    AdType(int keyRes, int defaultRes) {
        this.keyRes = keyRes;
        this.defaultRes = defaultRes;
    }

    public int getKeyRes() {
        return keyRes;
    }

    public int getDefaultRes() {
        return defaultRes;
    }
}
