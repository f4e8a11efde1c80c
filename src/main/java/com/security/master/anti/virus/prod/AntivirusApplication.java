package com.security.master.anti.virus.prod;

import android.app.Activity;
import android.app.Application;

import com.security.master.anti.virus.prod.antivirus.database.VirusChecker;
import com.security.master.anti.virus.prod.applocker.service.AppLockChecker;
import com.security.master.anti.virus.prod.applocker.service.GestureLock;
import com.security.master.anti.virus.prod.common.util.LockConfig;
import com.security.master.anti.virus.prod.common.util.LockSettings;

/**
 * The application named in the manifest: holds the app-wide state that the screens read through
 * getInstance().
 */
public class AntivirusApplication extends Application {

    private static AntivirusApplication instance;

    public static AntivirusApplication getInstance() {
        return instance;
    }

    /** Set here as well: receivers named in the manifest may be built before onCreate runs. */
    public AntivirusApplication() {
        instance = this;
    }

    // App lock: the PIN check's lockout state lives here while the app runs; settings persist.
    private final LockSettings lockSettings = new LockSettings();
    private boolean secretConfigRequested;
    private boolean unlockPassed;
    private boolean unlocked = true;
    private long lockTime;
    private int waitLevel;
    private int remainSeconds;

    public LockSettings getLockSettings() {
        return lockSettings;
    }

    public boolean isSecretConfigRequested() {
        return secretConfigRequested;
    }

    public void setSecretConfigRequested(boolean requested) {
        secretConfigRequested = requested;
    }

    public boolean isUnlockPassed() {
        return unlockPassed;
    }

    public void setUnlockPassed(boolean passed) {
        unlockPassed = passed;
    }

    public void saveLockState(boolean unlocked, long lockTime, int waitLevel, int remainSeconds) {
        this.unlocked = unlocked;
        this.lockTime = lockTime;
        this.waitLevel = waitLevel;
        this.remainSeconds = remainSeconds;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public long getLockTime() {
        return lockTime;
    }

    public int getWaitLevel() {
        return waitLevel;
    }

    public void setWaitLevel(int waitLevel) {
        this.waitLevel = waitLevel;
    }

    public int getRemainSeconds() {
        return remainSeconds;
    }

    public boolean isLockEnabled() {
        return LockConfig.isLockEnabled();
    }

    public boolean isIntruderPhotoEnabled() {
        return LockConfig.prefs().getBoolean("intruder_photo", false);
    }

    public void setIntruderPhotoEnabled(boolean enabled) {
        LockConfig.prefs().edit().putBoolean("intruder_photo", enabled).apply();
    }

    public boolean isIntruderAlarmEnabled() {
        return LockConfig.prefs().getBoolean("intruder_alarm", false);
    }

    public void setIntruderAlarmEnabled(boolean enabled) {
        LockConfig.prefs().edit().putBoolean("intruder_alarm", enabled).apply();
    }

    /** "Allow leave": a locked app left for a short while opens again without the PIN. */
    public boolean isAllowLeave() {
        return LockConfig.prefs().getBoolean("allow_leave", false);
    }

    public void setAllowLeave(boolean allow) {
        LockConfig.prefs().edit().putBoolean("allow_leave", allow).apply();
    }

    /** The index of the chosen secret question as text, "" while none is set. */
    public String getSecretQuestion() {
        return LockConfig.prefs().getString("secret_question", "");
    }

    public void setSecretQuestion(int index) {
        LockConfig.prefs().edit().putString("secret_question", String.valueOf(index)).apply();
    }

    public String getSecretAnswer() {
        return LockConfig.prefs().getString("secret_answer", "");
    }

    public void setSecretAnswer(String answerHash) {
        LockConfig.prefs().edit().putString("secret_answer", answerHash).apply();
    }

    // Background locking: which app is unlocked right now, and the gesture lock.
    /** The leave time the settings show: 30 seconds. */
    private static final long LEAVE_TIME = 30000;
    private AppLockChecker lockChecker;
    private final GestureLock gestureLock = new GestureLock();

    public AppLockChecker getLockChecker() {
        if (lockChecker == null) {
            lockChecker = new AppLockChecker(this);
        }
        return lockChecker;
    }

    public GestureLock getGestureLock() {
        return gestureLock;
    }

    /** With "allow leave" on, the app just left is back within the leave time: no unlock screen. */
    public boolean isTemporarilyUnlocked() {
        return isAllowLeave() && getLockChecker().isBackWithin(LEAVE_TIME);
    }

    /** Another app is being locked: earlier unlocks, and their leave time, are over. */
    public void onLockTriggered() {
        getLockChecker().lockAll();
    }

    /** A lock screen was left without unlocking: it closes, so coming back asks again. */
    public void onLockLeft(Activity activity) {
        activity.finish();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        VirusChecker.installDatabase(this);
    }
}
