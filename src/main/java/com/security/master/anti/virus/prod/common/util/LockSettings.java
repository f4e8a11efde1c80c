package com.security.master.anti.virus.prod.common.util;

/**
 * Whether the lock has been set up, i.e. a PIN was created.
 */
public class LockSettings {

    public boolean isLockActivated() {
        return LockConfig.prefs().getBoolean("lock_activated", false);
    }

    public void setLockActivated(boolean activated) {
        LockConfig.prefs().edit().putBoolean("lock_activated", activated).apply();
    }
}
