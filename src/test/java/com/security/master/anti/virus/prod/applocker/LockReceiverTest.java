/*
 * Exercises the receivers that start the lock service and decide whether a lock screen is
 * launched. Each lock attempt sends an explicit broadcast to LockReceiver that names BANK, idles
 * the main looper so the receiver runs, and reads whatever activity intent was started; null means
 * BANK was let through. The tests vary the locked-app store, the stored password or gesture, the
 * skip-next flag, the enabled switch and the checker's unlocked app, to show which of these block
 * the lock.
 */
package com.security.master.anti.virus.prod.applocker;

import static com.security.master.anti.virus.prod.applocker.LockServiceTest.BANK;
import static com.security.master.anti.virus.prod.applocker.LockServiceTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.security.master.anti.virus.prod.AntivirusApplication;
import com.security.master.anti.virus.prod.applocker.ui.GestureUnlockActivity;
import com.security.master.anti.virus.prod.applocker.service.FavoriteAppStore;
import com.security.master.anti.virus.prod.applocker.service.LockReceiver;
import com.security.master.anti.virus.prod.applocker.service.LockService;
import com.security.master.anti.virus.prod.common.util.LockConfig;
import com.security.master.anti.virus.prod.common.util.PasswordHasher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockReceiverTest {

    /**
     * Robolectric's application, used both to send broadcasts and to read the services they
     * started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent lockBank() {
        // An explicit intent, so only LockReceiver gets it; EX_PKG_NAME carries the package being
        // opened. Idling is needed because the receiver runs on the main looper.
        app.sendBroadcast(new Intent(app, LockReceiver.class).putExtra("EX_PKG_NAME", BANK));
        shadowOf(Looper.getMainLooper()).idle();
        return nextStarted();
    }

    @Test
    public void bootStartsTheLockServiceThroughBothReceivers() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // Boot completed reaches two receivers, and each starts a service, so two started intents
        // are read; each must resolve to LockService whatever its action or target looks like.
        for (int i = 0; i < 2; i++) {
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(LockService.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);
        }
        // No third service start is allowed.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void lockOnlyWhenEnabledNotSkippedAndAPasswordOrGestureExists() {
        // BANK is in the locked store but there is no password or gesture yet, so nothing is
        // launched.
        new FavoriteAppStore(app).addFavoriteApp(BANK);
        assertNull(lockBank());
        // A gesture alone is enough; with number lock off it is the gesture screen.
        LockConfig.prefs().edit().putString("gesture", PasswordHasher.hash("0124")).putBoolean("number_lock", false).apply();
        assertEquals(GestureUnlockActivity.class.getName(), lockBank().getComponent().getClassName());
        // Skip-next lets exactly one attempt through and then clears itself, so the following
        // attempt locks again.
        LockConfig.setSkipNextLock(true);
        assertNull(lockBank());
        assertFalse(LockConfig.isSkipNextLock());
        assertEquals(BANK, lockBank().getStringExtra("lock_package_name"));
        // With locking disabled nothing is launched, even though the store entry and the gesture
        // are still set.
        LockConfig.setLockEnabled(false);
        assertNull(lockBank());
    }

    @Test
    public void appsOutsideTheLockedStoreAndTheJustUnlockedAppPass() {
        // A password alone does not lock BANK until BANK is in the locked store.
        LockConfig.setPassword(PasswordHasher.hash("1234"));
        assertNull(lockBank());
        new FavoriteAppStore(app).addFavoriteApp(BANK);
        assertEquals(BANK, lockBank().getStringExtra("lock_package_name"));
        // Marking BANK as just unlocked suppresses its lock screen.
        AntivirusApplication.getInstance().getLockChecker().setUnlocked(BANK);
        assertNull(lockBank());
    }
}
