package com.security.master.anti.virus.prod.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.security.master.anti.virus.prod.constants.AdType;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AdUnitHelper {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * MD5 of the id as lower-case hex; a missing id (null) is hashed as empty.
     */
    public static String encodeDeviceId(String deviceId) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((deviceId == null ? "" : deviceId).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The unit id of the given ad type: its remote-config value, else its string resource.
     */
    public static String getAdUnitId(RemoteConfig config, AdType adType) {
        return config.getStringRes(adType.getKeyRes(), adType.getDefaultRes());
    }
}
