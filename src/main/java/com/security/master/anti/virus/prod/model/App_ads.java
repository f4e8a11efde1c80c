/*
 * Carries the ad settings section: one Facebook_ad and one Google_admob block plus four on/off
 * switches, all public so they can be filled directly or through the full constructor.
 */
package com.security.master.anti.virus.prod.model;

import androidx.annotation.Keep;

@Keep
public class App_ads {
    public Facebook_ad facebook_ad;
    public Google_admob google_admob;
    public boolean app_lock_enable;
    public boolean exit_app_ad_enable;
    public boolean ad_enable;
    public boolean app_lock_ad_enable;

    /**
     * Leaves both blocks null and every switch false.
     */
    public App_ads() {
    }


    public App_ads(Facebook_ad facebook_ad, Google_admob google_admob, boolean app_lock_enable, boolean exit_app_ad_enable, boolean ad_enable, boolean app_lock_ad_enable) {
        this.facebook_ad = facebook_ad;
        this.google_admob = google_admob;
        this.app_lock_enable = app_lock_enable;
        this.exit_app_ad_enable = exit_app_ad_enable;
        this.ad_enable = ad_enable;
        this.app_lock_ad_enable = app_lock_ad_enable;
    }
}
