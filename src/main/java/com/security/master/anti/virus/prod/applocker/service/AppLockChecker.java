package com.security.master.anti.virus.prod.applocker.service;

import android.content.Context;
import android.os.SystemClock;

import com.security.master.anti.virus.prod.AntivirusApplication;

/**
 * Decides whether the package that came to the foreground gets the unlock screen: it must be in
 * the locked-apps store and not be the app the user has just unlocked. That unlock lasts until
 * another app comes to the foreground or the screen goes off.
 */
public class AppLockChecker {

    private final FavoriteAppStore lockedApps;
    private String foregroundPackage;
    private String unlockedPackage;
    private String leftPackage;
    private long leftTime;

    public AppLockChecker(Context context) {
        this.lockedApps = new FavoriteAppStore(context);
    }

    public boolean shouldLock(String packageName) {
        return !packageName.equals(unlockedPackage) && lockedApps.isAppFavorite(packageName);
    }

    /** The right PIN or gesture was given for this package. */
    public void setUnlocked(String packageName) {
        unlockedPackage = packageName;
    }

    /**
     * Called for each new foreground package: leaving the unlocked app ends its unlock and starts
     * the leave time; a return within it (see AntivirusApplication.isTemporarilyUnlocked) unlocks
     * it again.
     */
    public void onForeground(String packageName) {
        foregroundPackage = packageName;
        if (packageName.equals(unlockedPackage)) {
            return;
        }
        if (unlockedPackage != null) {
            leftPackage = unlockedPackage;
            leftTime = SystemClock.elapsedRealtime();
            unlockedPackage = null;
        } else if (AntivirusApplication.getInstance().isTemporarilyUnlocked()) {
            unlockedPackage = packageName;
        }
    }

    /** True while the app left last is back in the foreground less than millis after leaving it. */
    public boolean isBackWithin(long millis) {
        return foregroundPackage != null && foregroundPackage.equals(leftPackage)
                && SystemClock.elapsedRealtime() - leftTime < millis;
    }

    /** Ends every unlock: the screen went off or another app's lock was triggered. */
    public void lockAll() {
        unlockedPackage = null;
        leftPackage = null;
    }
}
