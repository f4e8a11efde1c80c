/*
 * Exercises the PIN screens by clicking their digit keys under Robolectric. Results are read from
 * the stored password hash, the application's settings and the queue of started activities. Each
 * flow is followed screen by screen: every step builds the next activity from the intent the
 * previous one started. The main looper is advanced by hand so delayed navigation and wait periods
 * elapse.
 */
package com.security.master.anti.virus.prod.applocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.fingerprint.FingerprintManager;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.security.master.anti.virus.prod.AntivirusApplication;
import com.security.master.anti.virus.prod.R;
import com.security.master.anti.virus.prod.antivirus.ui.MenuActivity;
import com.security.master.anti.virus.prod.applocker.data.LookMyPrivate;
import com.security.master.anti.virus.prod.applocker.ui.AppLockMainActivity;
import com.security.master.anti.virus.prod.applocker.ui.LockSplashActivity;
import com.security.master.anti.virus.prod.applocker.ui.NumberCheckActivity;
import com.security.master.anti.virus.prod.applocker.ui.NumberCreateActivity;
import com.security.master.anti.virus.prod.applocker.ui.SecretCheckActivity;
import com.security.master.anti.virus.prod.applocker.ui.SecretConfig;
import com.security.master.anti.virus.prod.applocker.service.LockedItemStore;
import com.security.master.anti.virus.prod.common.util.LockConfig;
import com.security.master.anti.virus.prod.common.util.PasswordHasher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** First PIN, PIN change, PIN check with its intruder log and lockout, and the secret question. */
@RunWith(RobolectricTestRunner.class)
public class PinScreensTest {

    /**
     * Indexed by digit, so KEYS[7] is the view for key 7; enter relies on this order.
     */
    private static final int[] KEYS = {R.id.number_0, R.id.number_1, R.id.number_2, R.id.number_3, R.id.number_4,
            R.id.number_5, R.id.number_6, R.id.number_7, R.id.number_8, R.id.number_9};

    private AntivirusApplication app;

    @Before
    public void setUp() {
        app = AntivirusApplication.getInstance();
        // The fingerprint permission is granted before any screen is built, so screens that use
        // the fingerprint service have it from their first creation.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.USE_FINGERPRINT");
    }

    private static void enter(Activity activity, String pin) {
        for (char c : pin.toCharArray()) {
            // c - '0' turns a digit character into its index; for example, '5' gives 5. A
            // non-digit falls outside 0..9 and throws ArrayIndexOutOfBoundsException.
            activity.findViewById(KEYS[c - '0']).performClick();
        }
    }

    private static void idle(long millis) {
        // idle(0) runs only tasks already due at the current looper time; the splash screens need
        // it before they start their next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Intent started(Activity activity, Class<?> expected) {
        // If nothing was started, next is null and this fails with a NullPointerException rather
        // than an assertion message.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String tip(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_text)).getText().toString();
    }

    @Test
    public void protectLeadsToFirstPinWhichActivatesLockAndAsksForSecretOnce() {
        AppLockMainActivity home = Robolectric.buildActivity(AppLockMainActivity.class).setup().get();
        home.findViewById(R.id.btn_protect).performClick();
        Activity splash = Robolectric.buildActivity(LockSplashActivity.class, started(home, LockSplashActivity.class)).setup().get();
        idle(0);
        NumberCreateActivity create = Robolectric.buildActivity(NumberCreateActivity.class, started(splash, NumberCreateActivity.class)).setup().get();

        enter(create, "1234");
        // A first entry of 1234 asks for confirmation (text_02). A different second entry, 1235,
        // shows the mismatch text and stores nothing, and the flow starts over from a first entry.
        assertEquals(create.getString(R.string.num_create_text_02), tip(create));
        enter(create, "1235");
        assertEquals(create.getString(R.string.num_create_text_03), tip(create));
        assertEquals("", LockConfig.getPassword());
        enter(create, "1234");
        assertEquals(create.getString(R.string.num_create_text_02), tip(create));
        enter(create, "1234");
        // Only after two matching entries is the hash of 1234 stored, the lock activated and the
        // create screen finished.
        assertEquals(PasswordHasher.hash("1234"), LockConfig.getPassword());
        assertTrue(app.getLockSettings().isLockActivated());
        assertTrue(create.isFinishing());

        ActivityController<AppLockMainActivity> next = Robolectric.buildActivity(AppLockMainActivity.class, started(create, AppLockMainActivity.class)).setup();
        // The new lock home opens the secret-question setup once; after a pause and resume it
        // starts nothing more.
        started(next.get(), SecretConfig.class);
        next.pause().resume();
        assertNull(shadowOf(next.get()).getNextStartedActivity());

        // A PIN exists now: the splash opens the check instead.
        Activity splash2 = Robolectric.buildActivity(LockSplashActivity.class).setup().get();
        idle(0);
        started(splash2, NumberCheckActivity.class);
    }

    @Test
    public void withAPinTheMenusAppLockAsksForItEachTimeAndOnlyTheRightOneOpensTheLockHome() {
        LockConfig.setPassword(PasswordHasher.hash("2580"));
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ListView entries = menu.findViewById(R.id.menu_list);
        // Position 2 of the menu list is the App lock entry; performItemClick with view, position
        // and id fires the list's click listener.
        entries.performItemClick(entries.getChildAt(2), 2, 2);
        AppLockMainActivity gate = Robolectric.buildActivity(AppLockMainActivity.class, started(menu, AppLockMainActivity.class)).setup().get();
        // With a PIN set, the lock home finishes at once without inflating its pager and hands off
        // to the splash, which leads to the PIN check.
        assertTrue(gate.isFinishing());
        assertNull(gate.findViewById(R.id.vp_main));
        Activity splash = Robolectric.buildActivity(LockSplashActivity.class, started(gate, LockSplashActivity.class)).setup().get();
        idle(0);
        NumberCheckActivity check = Robolectric.buildActivity(NumberCheckActivity.class, started(splash, NumberCheckActivity.class)).setup().get();

        enter(check, "1111");
        // A wrong PIN starts nothing. The test then lets two seconds of looper time pass, as the
        // lockout test does between misses, before entering the right PIN.
        assertNull(shadowOf(check).getNextStartedActivity());
        idle(2000);
        enter(check, "2580");
        AppLockMainActivity home = Robolectric.buildActivity(AppLockMainActivity.class, started(check, AppLockMainActivity.class)).setup().get();
        // Reached through the check, the lock home stays open and shows its pager.
        assertFalse(home.isFinishing());
        assertNotNull(home.findViewById(R.id.vp_main));

        // The pass was for that opening: App lock from the menu asks again.
        entries.performItemClick(entries.getChildAt(2), 2, 2);
        AppLockMainActivity again = Robolectric.buildActivity(AppLockMainActivity.class, started(menu, AppLockMainActivity.class)).setup().get();
        started(again, LockSplashActivity.class);
    }

    @Test
    public void changeFlagReplacesPinAndCloses() {
        LockConfig.setPassword(PasswordHasher.hash("1234"));
        NumberCreateActivity create = Robolectric.buildActivity(NumberCreateActivity.class,
                new Intent().putExtra("change_flag", true)).setup().get();
        enter(create, "5678");
        enter(create, "5678");
        assertEquals(PasswordHasher.hash("5678"), LockConfig.getPassword());
        assertTrue(create.isFinishing());
        // In change mode, saving the new PIN only finishes the screen: no next screen and no
        // request for the secret question.
        assertNull(shadowOf(create).getNextStartedActivity());
        assertFalse(app.isSecretConfigRequested());
    }

    @Test
    public void pinCheckCountsTriesLogsIntrudersAndLocksOutAcrossReopening() {
        LockConfig.setPassword(PasswordHasher.hash("1234"));
        app.setIntruderPhotoEnabled(true);
        app.setIntruderAlarmEnabled(true);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // A front-facing camera at index 0 gives the intruder photo a camera to use.
        ShadowCamera.addCameraInfo(0, front);
        ActivityController<NumberCheckActivity> controller = Robolectric.buildActivity(NumberCheckActivity.class).setup();
        NumberCheckActivity check = controller.get();
        // The store reads the intruder log that the check screen writes.
        LockedItemStore store = new LockedItemStore(check);

        enter(check, "0000");
        // The first miss shows the error-count text formatted with 4.
        assertEquals(String.format(check.getString(R.string.password_error_count), 4), tip(check));
        idle(2000);
        enter(check, "0000");
        idle(2000);
        // Two misses log nothing. The third writes one entry with a photo path and plays the alarm
        // sound.
        assertEquals(0, store.loadAllItems().size());
        enter(check, "0000");
        idle(2000);
        List<LookMyPrivate> log = store.loadAllItems();
        assertEquals(1, log.size());
        assertNotNull(log.get(0).getPicPath());
        // Reaches the player's SoundPool through private fields named alarmPlayer and soundPool,
        // so renaming either field breaks this test.
        SoundPool sounds = ReflectionHelpers.getField(ReflectionHelpers.getField(check, "alarmPlayer"), "soundPool");
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.warring01));

        enter(check, "0000");
        idle(2000);
        // After the fifth miss, the right PIN entered straight away, and again three seconds
        // later, opens nothing.
        enter(check, "0000");
        enter(check, "1234");
        assertNull(shadowOf(check).getNextStartedActivity());
        idle(3000);
        enter(check, "1234");
        assertNull(shadowOf(check).getNextStartedActivity());
        // Destroying the screen and building a new one checks that the lockout is kept outside the
        // activity instance.
        controller.pause().stop().destroy();

        NumberCheckActivity reopened = Robolectric.buildActivity(NumberCheckActivity.class).setup().get();
        idle(1000);
        enter(reopened, "1234");
        assertNull(shadowOf(reopened).getNextStartedActivity());
        // Only after a further 60 seconds does the right PIN open the lock home, so this lockout
        // outlasts the 3 + 1 = 4 seconds waited before it.
        idle(60000);
        enter(reopened, "1234");
        started(reopened, AppLockMainActivity.class);
    }

    @Test
    public void leavingAfterOneWrongPinKeepsTheLockoutLevel() {
        LockConfig.setPassword(PasswordHasher.hash("1234"));
        ActivityController<NumberCheckActivity> controller = Robolectric.buildActivity(NumberCheckActivity.class).setup();
        enter(controller.get(), "0000");
        controller.pause().stop().destroy();
        // One miss raises no wait level: both the reopened screen and the application report 0.
        assertEquals(0, Robolectric.buildActivity(NumberCheckActivity.class).setup().get().waitLevel);
        assertEquals(0, app.getWaitLevel());
    }

    @Test
    public void fingerprintUnlocksAndUserCheckToggles() {
        LockConfig.setPassword(PasswordHasher.hash("1234"));
        ShadowFingerprintManager fingerprints = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setHasEnrolledFingerprints(true);
        NumberCheckActivity check = Robolectric.buildActivity(NumberCheckActivity.class).setup().get();
        // Here, with no secret question saved, the more button is invisible; in the
        // secret-question test, with one saved, it is visible.
        assertEquals(View.INVISIBLE, check.findViewById(R.id.btn_more).getVisibility());

        check.findViewById(R.id.btn_user_check).performClick();
        // Each click on the user-check button flips the stored flag.
        assertTrue(LockConfig.isUserChecked());
        check.findViewById(R.id.btn_user_check).performClick();
        assertFalse(LockConfig.isUserChecked());

        fingerprints.authenticationSucceeds();
        // The success callback leads to the lock home within half a second of looper time.
        idle(500);
        started(check, AppLockMainActivity.class);
    }

    @Test
    public void secretQuestionIsSetThenAnsweredToResetThePin() {
        SecretConfig config = Robolectric.buildActivity(SecretConfig.class).setup().get();
        config.findViewById(R.id.btn_save).performClick();
        // Saving with no answer shows a toast, stores no question and keeps the screen open.
        assertEquals(config.getString(R.string.password_answer_null_toast), ShadowToast.getTextOfLatestToast());
        assertEquals("", app.getSecretQuestion());
        assertFalse(config.isFinishing());
        View wheel = config.findViewById(R.id.wv_question1);
        ((ViewGroup) ((ViewGroup) wheel).getChildAt(0)).getChildAt(3).performClick();
        ((EditText) config.findViewById(R.id.secretanswer)).setText("Rex");
        // After the wheel's child at index 3 is clicked and Rex is typed, saving stores question
        // "2" and the hash of the answer rather than the answer text.
        config.findViewById(R.id.btn_save).performClick();
        assertEquals("2", app.getSecretQuestion());
        assertEquals(PasswordHasher.hash("Rex"), app.getSecretAnswer());
        assertTrue(config.isFinishing());

        LockConfig.setPassword(PasswordHasher.hash("1234"));
        NumberCheckActivity check = Robolectric.buildActivity(NumberCheckActivity.class).setup().get();
        // With a question saved, the check screen shows its more button, and the forgot link opens
        // the secret check.
        assertEquals(View.VISIBLE, check.findViewById(R.id.btn_more).getVisibility());
        check.findViewById(R.id.gesturepwd_unlock_forget).performClick();
        SecretCheckActivity secret = Robolectric.buildActivity(SecretCheckActivity.class, started(check, SecretCheckActivity.class)).setup().get();
        // The stored question "2" is shown as the password_question_03 string.
        assertEquals(secret.getString(R.string.password_question_03), ((TextView) secret.findViewById(R.id.tv_secret_question)).getText().toString());
        ((EditText) secret.findViewById(R.id.et_secret_answer)).setText("Max");
        secret.findViewById(R.id.btn_secret_check).performClick();
        assertEquals(secret.getString(R.string.password_answer_wrong), ShadowToast.getTextOfLatestToast());
        // A wrong answer shows a toast and stays put; the right one opens PIN creation in change
        // mode.
        assertNull(shadowOf(secret).getNextStartedActivity());
        ((EditText) secret.findViewById(R.id.et_secret_answer)).setText("Rex");
        secret.findViewById(R.id.btn_secret_check).performClick();
        assertTrue(started(secret, NumberCreateActivity.class).getBooleanExtra("change_flag", false));
    }
}
