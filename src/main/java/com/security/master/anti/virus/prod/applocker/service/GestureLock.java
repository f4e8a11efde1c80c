package com.security.master.anti.virus.prod.applocker.service;

import android.text.TextUtils;

import com.security.master.anti.virus.prod.common.util.LockConfig;
import com.security.master.anti.virus.prod.common.util.PasswordHasher;

/**
 * The gesture lock: the hash of a 3x3 pattern (cell numbers 0-8 in drawing order), kept in
 * LockConfig's preferences under "gesture".
 */
public class GestureLock {

    public boolean isGestureSet() {
        return !TextUtils.isEmpty(LockConfig.prefs().getString("gesture", ""));
    }

    public boolean check(String pattern) {
        return isGestureSet() && PasswordHasher.hash(pattern).equals(LockConfig.prefs().getString("gesture", ""));
    }
}
