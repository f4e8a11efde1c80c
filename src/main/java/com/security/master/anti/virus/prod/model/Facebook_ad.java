/*
 * Holds one Facebook_ad configuration: three banner, three interstitial and three native unit ids,
 * a video unit id, an enable flag, a retry limit and a failed_ads string.
 */
package com.security.master.anti.virus.prod.model;

import androidx.annotation.Keep;

@Keep
public class Facebook_ad {
    /**
     * Banner ids here keep an underscore before the digit, unlike Google_admob's banner fields, so
     * code copying between the two classes must match each name.
     */
    public String banner_unit_id_3;
    public String banner_unit_id_1;
    public String banner_unit_id_2;
    public boolean is_enable;
    public String interstial_unit_id3;
    public String interstial_unit_id1;
    public String interstial_unit_id2;
    public String native_unit_id3;
    public String native_unit_id1;
    public String native_unit_id2;
    public String video_unit_id;
    public int max_try;
    public String failed_ads;

    public Facebook_ad() {
    }


    /**
     * Arguments follow the field order, which puts slot 3 first in each banner, interstitial and
     * native group, so a call must pass 3, 1, 2 rather than 1, 2, 3.
     */
    public Facebook_ad(String bannerunitid3,String bannerunitid1,String banner_unit_id2,boolean is_enable,
                       String interstialunitid3,String interstialunitid1,String interstialunitid2,String native_unitid3,
                       String nativeunitid1,String nativeunitid2,String videounitid,int maxtry,String failedads) {
        this.banner_unit_id_3 = bannerunitid3;
        this.banner_unit_id_1 = bannerunitid1;
        this.banner_unit_id_2 = banner_unit_id2;
        this.is_enable = is_enable;
        this.interstial_unit_id3 = interstialunitid3;
        this.interstial_unit_id1 = interstialunitid1;
        this.interstial_unit_id2 = interstialunitid2;
        this.native_unit_id3 = native_unitid3;
        this.native_unit_id1 = nativeunitid1;
        this.native_unit_id2 = nativeunitid2;
        this.video_unit_id = videounitid;
        this.max_try = maxtry;
        this.failed_ads = failedads;
    }
}
