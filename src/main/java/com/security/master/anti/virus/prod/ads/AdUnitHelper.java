/*
 * Two static helpers for ads. One tests connectivity through the system ConnectivityManager; the
 * other reads an AdType's ad unit id from RemoteConfig.
 */
package com.security.master.anti.virus.prod.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.security.master.anti.virus.prod.constants.AdType;

public class AdUnitHelper {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the service is missing or no network is active, the method counts the device as
        // offline and returns false instead of throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The unit id of the given ad type: its remote-config value, else its string resource.
     */
    public static String getAdUnitId(RemoteConfig config, AdType adType) {
        // The key is the text of the type's key resource in the "remote_config" preferences; while
        // that key is unset, the text of its default resource is returned.
        return config.getStringRes(adType.getKeyRes(), adType.getDefaultRes());
    }
}
