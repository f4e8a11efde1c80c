/*
 * Holds one network's settings: a key, an enable flag, a retry limit in max_try and a failed_ads
 * string.
 */
package com.security.master.anti.virus.prod.model;

import androidx.annotation.Keep;

@Keep
public class App_lovin_ad {
    public int max_try;
    public String failed_ads;
    public boolean is_enable;
    public String key;

    /**
     * Leaves key and failed_ads null, max_try 0 and is_enable false.
     */
    public App_lovin_ad() {
    }


    public App_lovin_ad(int max_try, String failed_ads, boolean is_enable, String key) {
        this.max_try = max_try;
        this.failed_ads = failed_ads;
        this.is_enable = is_enable;
        this.key = key;
    }
}
