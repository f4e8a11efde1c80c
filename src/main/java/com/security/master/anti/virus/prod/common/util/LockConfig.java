package com.security.master.anti.virus.prod.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.security.master.anti.virus.prod.AntivirusApplication;

/**
 * The app lock's stored switches and password hash, kept in the "lock_config" preferences.
 */
public class LockConfig {

    public static final String PREFS_NAME = "lock_config";

    public static SharedPreferences prefs() {
        return AntivirusApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The hash of the PIN, or "" while none has been created.
     */
    public static String getPassword() {
        return prefs().getString("password", "");
    }

    public static void setPassword(String passwordHash) {
        prefs().edit().putString("password", passwordHash).apply();
    }

    /**
     * Nothing sets a gesture, so the PIN is the lock type.
     */
    public static boolean isNumberLock() {
        return prefs().getBoolean("number_lock", true);
    }

    /** One-shot: the next lock of a locked app is skipped (LockReceiver clears it on use). */
    public static boolean isSkipNextLock() {
        return prefs().getBoolean("skip_next_lock", false);
    }

    public static void setSkipNextLock(boolean skip) {
        prefs().edit().putBoolean("skip_next_lock", skip).apply();
    }

    public static boolean isLockEnabled() {
        return prefs().getBoolean("lock_enabled", true);
    }

    public static void setLockEnabled(boolean enabled) {
        prefs().edit().putBoolean("lock_enabled", enabled).apply();
    }

    public static boolean isLockServiceStarted() {
        return prefs().getBoolean("lock_service_started", false);
    }

    public static void setLockServiceStarted(boolean started) {
        prefs().edit().putBoolean("lock_service_started", started).apply();
    }

    public static boolean isUserChecked() {
        return prefs().getBoolean("user_checked", false);
    }

    public static void setUserChecked(boolean checked) {
        prefs().edit().putBoolean("user_checked", checked).apply();
    }
}
