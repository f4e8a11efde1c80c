/*
 * Drives the app-lock service under Robolectric. A shared setup stores a hashed PIN and one locked
 * package, then starts the service. A helper feeds fake foreground-app events to the usage-stats
 * shadow and advances the main looper so the service sees them. The single test checks that only
 * the locked package raises the unlock screen, once for repeated events, and that a time-tick
 * broadcast starts the service again.
 */
package com.security.master.anti.virus.prod.applocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.security.master.anti.virus.prod.applocker.ui.NumberUnlockActivity;
import com.security.master.anti.virus.prod.applocker.service.FavoriteAppStore;
import com.security.master.anti.virus.prod.applocker.service.LockService;
import com.security.master.anti.virus.prod.common.util.LockConfig;
import com.security.master.anti.virus.prod.common.util.PasswordHasher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {

    static final String BANK = "com.example.bank";
    /**
     * Raised on every fake event so each event gets its own timestamp, one millisecond after the
     * previous one.
     */
    private static int eventCount;

    /** PIN 1234, BANK in the locked-apps store, the lock service running. */
    static LockService startLocking() {
        Application app = RuntimeEnvironment.getApplication();
        LockConfig.setPassword(PasswordHasher.hash("1234"));
        new FavoriteAppStore(app).addFavoriteApp(BANK);
        // startCommand(0, 1) passes no flags and start id 1 after create, so both creation and
        // start handling have run before the test checks the foreground notification.
        return Robolectric.buildService(LockService.class).create().startCommand(0, 1).get();
    }

    /** Feeds a move to the foreground to UsageStatsManager and lets the service see it. */
    static void bringToFront(String pkg) {
        UsageStatsManager usm = (UsageStatsManager) RuntimeEnvironment.getApplication().getSystemService(Context.USAGE_STATS_SERVICE);
        // Timestamps sit about a second in the past: with eventCount at 0 and then 1, the first
        // two events land at now−1000 and now−999 ms, which keeps them in call order.
        shadowOf(usm).addEvent(pkg, System.currentTimeMillis() - 1000 + eventCount++, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // One second of looper time runs the work the service has due in that span, so the event
        // is handled before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void lockedAppInFrontOpensUnlockScreenAndTimeTickRestartsTheService() {
        Application app = RuntimeEnvironment.getApplication();
        LockService service = startLocking();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        bringToFront("com.example.other");
        // A package outside the store starts nothing.
        assertNull(nextStarted());
        bringToFront(BANK);
        Intent unlock = nextStarted();
        assertEquals(NumberUnlockActivity.class.getName(), unlock.getComponent().getClassName());
        assertEquals(BANK, unlock.getStringExtra("lock_package_name"));
        // A second foreground event for the same package starts no second unlock screen.
        bringToFront(BANK);
        assertNull(nextStarted());
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // The broadcast is only delivered once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
