/*
 * Drives the app lock's unlock screens under Robolectric. Each test starts locking, brings a
 * locked package to the front with helpers shared from LockServiceTest, builds the lock screen
 * from the intent that was started, and then enters a PIN, presses back, signals a fingerprint or
 * draws a gesture. Results are read from whether the screen is finishing, the tip text, the next
 * started intent and the lock checker's shouldLock answer. The tests expect "1234" to be the
 * accepted PIN once locking has started. The main looper is advanced by fixed durations wherever
 * the code reacts to broadcasts or time.
 */
package com.security.master.anti.virus.prod.applocker;

import static com.security.master.anti.virus.prod.applocker.LockServiceTest.BANK;
import static com.security.master.anti.virus.prod.applocker.LockServiceTest.bringToFront;
import static com.security.master.anti.virus.prod.applocker.LockServiceTest.nextStarted;
import static com.security.master.anti.virus.prod.applocker.LockServiceTest.startLocking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.security.master.anti.virus.prod.AntivirusApplication;
import com.security.master.anti.virus.prod.R;
import com.security.master.anti.virus.prod.applocker.ui.AppLockMainActivity;
import com.security.master.anti.virus.prod.applocker.ui.GestureCheckActivity;
import com.security.master.anti.virus.prod.applocker.ui.GestureUnlockActivity;
import com.security.master.anti.virus.prod.applocker.ui.NumberUnlockActivity;
import com.security.master.anti.virus.prod.common.util.LockConfig;
import com.security.master.anti.virus.prod.common.util.PasswordHasher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppUnlockTest {

    /**
     * Foreground package that the tests expect never to trigger a lock screen; switching to it is
     * how they leave BANK.
     */
    private static final String OTHER = "com.example.other";

    /**
     * Builds and sets up the PIN screen from the most recently started intent, so it must follow a
     * bringToFront that actually triggered the lock.
     */
    private static NumberUnlockActivity unlockScreen() {
        return Robolectric.buildActivity(NumberUnlockActivity.class, nextStarted()).setup().get();
    }

    private static void enter(Activity screen, String pin) {
        // Index i holds digit button i, so c - '0' maps '0' to '9' straight to its button; any
        // non-digit character falls outside 0 to 9 and throws.
        int[] keys = {R.id.number_0, R.id.number_1, R.id.number_2, R.id.number_3, R.id.number_4,
                R.id.number_5, R.id.number_6, R.id.number_7, R.id.number_8, R.id.number_9};
        for (char c : pin.toCharArray()) {
            screen.findViewById(keys[c - '0']).performClick();
        }
    }

    /**
     * Reads the text view the unlock screens use for feedback, such as the wrong-PIN or
     * wrong-gesture message.
     */
    private static String tip(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_text)).getText().toString();
    }

    /** Drags through the 3x3 pattern view's cells (0-8) and lifts the finger. */
    private static void draw(Activity screen, int... cells) {
        View view = screen.findViewById(R.id.gesture_pattern);
        for (int i = 0; i < cells.length; i++) {
            // The first cell is a press, the last is a release and the rest are moves; a single
            // cell gets only ACTION_DOWN and is never lifted, because the i == 0 test wins.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Cells run row by row, so the column is cell % 3 and the row is cell / 3, and adding
            // 0.5 centres the point in its third. For cell 4 on a 300x300 view, x = (1 + 0.5) *
            // 300 / 3 = 150 and y = 150.
            float x = (cells[i] % 3 + 0.5f) * view.getWidth() / 3;
            float y = (cells[i] / 3 + 0.5f) * view.getHeight() / 3;
            view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
        }
    }

    @Test
    public void rightPinLetsTheAppThroughUntilAnotherAppOrScreenOff() {
        startLocking();
        bringToFront(BANK);
        NumberUnlockActivity screen = unlockScreen();
        enter(screen, "1234");
        assertTrue(screen.isFinishing());
        bringToFront(OTHER);
        // Leaving for OTHER must not start anything; a null here means no lock screen was
        // launched.
        assertNull(nextStarted());
        bringToFront(BANK);
        // unlockScreen only works if returning to BANK locked it again, so this line also proves
        // the unlock ended when BANK was left.
        enter(unlockScreen(), "1234");
        AntivirusApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Screen off is delivered as a broadcast; idling the looper for a second lets the receiver
        // and any work it posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Screen off alone, with BANK still in front, is enough to launch a lock screen for BANK
        // again.
        assertEquals(BANK, nextStarted().getStringExtra("lock_package_name"));
    }

    @Test
    public void wrongPinSaysSoAndBackOrLeavingNeverOpensTheApp() {
        startLocking();
        bringToFront(BANK);
        ActivityController<NumberUnlockActivity> controller = Robolectric.buildActivity(NumberUnlockActivity.class, nextStarted()).setup();
        NumberUnlockActivity screen = controller.get();
        enter(screen, "4321");
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.unlock_wrong_pin), tip(screen));
        // Back sends the user to the launcher home instead of into BANK, which shows as a started
        // HOME-category intent.
        screen.onBackPressed();
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(screen.isFinishing());
        // A second screen, built straight from an intent and then paused and stopped, models
        // leaving the lock screen; it must finish itself.
        screen = Robolectric.buildActivity(NumberUnlockActivity.class, new Intent().putExtra("lock_package_name", BANK)).setup().pause().stop().get();
        assertTrue(screen.isFinishing());
        // Neither back nor leaving counts as an unlock, so the checker still asks to lock BANK.
        assertTrue(AntivirusApplication.getInstance().getLockChecker().shouldLock(BANK));
    }

    @Test
    public void allowLeaveLetsAQuickReturnThroughOnly() {
        AntivirusApplication.getInstance().setAllowLeave(true);
        startLocking();
        bringToFront(BANK);
        enter(unlockScreen(), "1234");
        bringToFront(OTHER);
        bringToFront(BANK);
        // With allow-leave on, a prompt return from OTHER to BANK is not locked.
        assertNull(nextStarted());
        bringToFront(OTHER);
        // Thirty seconds away on the main looper clock is long enough for the grace to lapse, so
        // the next return locks BANK again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        bringToFront(BANK);
        assertEquals(BANK, nextStarted().getStringExtra("lock_package_name"));
    }

    @Test
    public void fingerprintUnlocks() {
        // Hardware and one enrolled fingerprint are set before locking starts, so they are already
        // in place when the PIN screen is created.
        ShadowFingerprintManager fingerprints = Shadow.extract(AntivirusApplication.getInstance().getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        startLocking();
        bringToFront(BANK);
        NumberUnlockActivity screen = unlockScreen();
        // Success is signalled only after the screen exists; idling up to three seconds lets any
        // delayed finish run.
        fingerprints.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(screen.isFinishing());
        // A fingerprint unlock also marks BANK as unlocked in the checker.
        assertFalse(AntivirusApplication.getInstance().getLockChecker().shouldLock(BANK));
    }

    @Test
    public void gestureOpensTheLockHomeOrLetsTheLockedAppThrough() {
        // Stores the hash of pattern 0124, the top row followed by the centre cell, as the
        // gesture.
        LockConfig.prefs().edit().putString("gesture", PasswordHasher.hash("0124")).apply();
        // The gesture check guards the lock home: drawing the stored pattern must open
        // AppLockMainActivity.
        GestureCheckActivity check = Robolectric.buildActivity(GestureCheckActivity.class).setup().get();
        draw(check, 0, 1, 2, 4);
        assertEquals(AppLockMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        startLocking();
        // Built directly with BANK's extra, so no foreground switch is needed for this screen.
        GestureUnlockActivity unlock = Robolectric.buildActivity(GestureUnlockActivity.class, new Intent().putExtra("lock_package_name", BANK)).setup().get();
        // Pattern 012 is only a prefix of the stored pattern, so it is rejected with the
        // wrong-gesture tip and the screen stays open.
        draw(unlock, 0, 1, 2);
        assertEquals(unlock.getString(R.string.gesture_wrong), tip(unlock));
        assertFalse(unlock.isFinishing());
        // Drawing again on the same screen after a failure is accepted.
        draw(unlock, 0, 1, 2, 4);
        assertTrue(unlock.isFinishing());
        assertFalse(AntivirusApplication.getInstance().getLockChecker().shouldLock(BANK));
    }
}
