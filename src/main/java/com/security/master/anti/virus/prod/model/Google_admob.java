/*
 * Holds one Google_admob configuration: the admob_app_id, three banner, three interstitial and
 * three native unit ids, a video unit id, an enable flag, a retry limit and a failed_ads string.
 */
package com.security.master.anti.virus.prod.model;

import androidx.annotation.Keep;

@Keep
public class Google_admob {
    public String banner_unit_id3;
    public String banner_unit_id1;
    public String banner_unit_id2;
    public boolean is_enable;
    public String interstial_unit_id3;
    public String interstial_unit_id1;
    public String interstial_unit_id2;
    public String native_unit_id1;
    public String native_unit_id2;
    public String native_unit_id3;
    public String admob_app_id;
    public String video_unit_id;
    public int max_try;
    public String failed_ads;

    /**
     * Leaves every string null, is_enable false and max_try 0.
     */
    public Google_admob() {
    }

    /**
     * Order differs from Facebook_ad: banner and interstitial start with slot 3, native runs 1, 2,
     * 3, and the app id comes before the video id; adin fills admob_app_id and videndid fills
     * video_unit_id.
     */
    public Google_admob(String bannerunitid3,String banner_unit_id1,String banner_unit_id2,boolean is_enable,
                        String interstialunitid3,String interstialunitid1, String interstialunitid2,
                        String nativeunitid1,String nativeunitid2, String nativeunitid3,
                        String adin,String videndid,int maxtry,String failedads) {
        this.banner_unit_id3 = bannerunitid3;
        this.banner_unit_id1 = banner_unit_id1;
        this.banner_unit_id2 = banner_unit_id2;
        this.is_enable = is_enable;
        this.interstial_unit_id3 = interstialunitid3;
        this.interstial_unit_id1 = interstialunitid1;
        this.interstial_unit_id2 = interstialunitid2;
        this.native_unit_id1 = nativeunitid1;
        this.native_unit_id2 = nativeunitid2;
        this.native_unit_id3 = nativeunitid3;
        this.admob_app_id = adin;
        this.video_unit_id = videndid;
        this.max_try = maxtry;
        this.failed_ads = failedads;
    }
}
