/*
 * Holds one Tappx network setting: a key, a retry limit, a failed_ads string and an enable flag.
 */
package com.security.master.anti.virus.prod.model;

import androidx.annotation.Keep;

@Keep
public class Tappx {
    public String key;
    public int max_try;
    public String failed_ads;
    public boolean is_enable;

    public Tappx() {
    }

    /**
     * Argument order is key, maxTry, failedAds, isEnable, unlike App_lovin_ad, which takes key
     * last.
     */
    public Tappx(String key, int maxTry, String failedAds, boolean isEnable) {
        this.key = key;
        this.max_try = maxTry;
        this.failed_ads = failedAds;
        this.is_enable = isEnable;
    }



}
