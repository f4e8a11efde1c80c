package com.security.master.anti.virus.prod.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads remotely configured values kept in the app's "remote_config" preferences. A key is the
 * text of its string resource; a key not stored gives the caller's default.
 */
public class RemoteConfig {
    public static final String PREFS_NAME = "remote_config";

    private Context context;
    private SharedPreferences preferences;

    public RemoteConfig(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(int keyRes, boolean defaultValue) {
        return preferences.getBoolean(context.getString(keyRes), defaultValue);
    }

    public int getInt(int keyRes, int defaultValue) {
        return preferences.getInt(context.getString(keyRes), defaultValue);
    }

    public String getString(int keyRes, String defaultValue) {
        return preferences.getString(context.getString(keyRes), defaultValue);
    }

    public String getStringRes(int keyRes, int defaultRes) {
        return getString(keyRes, context.getString(defaultRes));
    }
}
