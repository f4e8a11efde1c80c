/*
 * Checks a four-digit PIN, or on API 23 and up a fingerprint. On success it opens the app lock's
 * main screen or, when started for a PIN change, the PIN creation screen. Digits collect in
 * inputDigits while pointViews show how many there are. At four digits the entry is hashed and
 * compared with the stored value. Each failure counts toward a lockout: from the third on, the
 * attempt is logged and may trigger an intruder photo and alarm, and the fifth starts a countdown
 * whose length steps through waitTimes. The unlocked flag, wait level and seconds left are saved
 * to the application object in onStop and onDestroy and read back in onCreate, so a lockout
 * carries over when the screen is left and reopened. While inputLocked is set, the keypad ignores
 * every press.
 */
package com.security.master.anti.virus.prod.applocker.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.security.master.anti.virus.prod.AntivirusApplication;
import com.security.master.anti.virus.prod.BaseActivity;
import com.security.master.anti.virus.prod.R;
import com.security.master.anti.virus.prod.applocker.data.LookMyPrivate;
import com.security.master.anti.virus.prod.applocker.service.IntruderCamera;
import com.security.master.anti.virus.prod.applocker.service.LockedItemStore;
import com.security.master.anti.virus.prod.applocker.service.SoundPlayer;
import com.security.master.anti.virus.prod.common.util.AppDebugLog;
import com.security.master.anti.virus.prod.common.util.LockConfig;
import com.security.master.anti.virus.prod.common.util.PasswordHasher;
import com.security.master.anti.virus.prod.common.util.ToastUtil;
import com.security.master.anti.virus.prod.widgets.actionview.ActionView;
import com.security.master.anti.virus.prod.widgets.actionview.CloseAction;
import com.security.master.anti.virus.prod.widgets.actionview.MoreAction;
import com.security.master.anti.virus.prod.widgets.anim.AnimationEndListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NumberCheckActivity extends BaseActivity {

    private AdView adView;

    /**
     * CONTINUE means fewer than four digits have been entered, so nothing was compared yet.
     */
    enum CheckResult {
        SUCCESS,
        ERROR,
        CONTINUE
    }

    private Animation shakeAnimation;

    public TextView tipText;

    /**
     * Given the item logged for a failed attempt before takePhoto is called; released in both
     * onStop and onDestroy.
     */
    private IntruderCamera intruderCamera;

    private SoundPlayer alarmPlayer;

    private LockedItemStore logStore;

    private SurfaceView cameraPreview;

    /**
     * While true, onStop does not call onLockLeft. It is set on success, on back, on the
     * forgot-password path, and from the start when opened for a PIN change.
     */
    boolean allowExit;

    /**
     * Taken from the "change_password" extra; it sends a successful check to NumberCreateActivity
     * with "change_flag" instead of the main screen.
     */
    public boolean changePassword;

    /**
     * Holds at most four entries, each the text of a pressed digit button; it is cleared as soon
     * as four are checked.
     */
    private List<String> inputDigits;

    private View popLayout;

    private View popBackground;

    private ScaleAnimation hidePopAnimation;

    /**
     * The four dots in screen order. The first inputDigits.size() of them show as filled.
     */
    public List<ImageView> pointViews;

    private ScaleAnimation showPopAnimation;

    private ImageView checkIcon;

    public AntivirusApplication app = AntivirusApplication.getInstance();

    /**
     * True only between onCreate finding a saved lockout still running and resumeRunnable picking
     * it up.
     */
    public boolean waitingCountdown = false;

    /**
     * False after any wrong PIN and true after success. onCreate overwrites the initial value with
     * the saved state.
     */
    public boolean unlocked = true;

    /**
     * Lockout lengths in milliseconds (1, 2, 3, 10 and 30 minutes), indexed by waitLevel.
     */
    public int[] waitTimes = {60000, 120000, 180000, 600000, 1800000};

    /**
     * Kept in 0..4; after a lockout ends it moves up one and wraps from 4 back to 0.
     */
    public int waitLevel = 0;

    /**
     * Seconds left as last computed by onTick; saved so a reopened screen can resume the lockout.
     */
    public int remainSeconds = 0;

    public CountDownTimer countDownTimer = null;

    /**
     * Reset to 0 only when a lockout's countdown finishes.
     */
    public int errorCount = 0;

    public boolean inputLocked = false;

    // Blocks input for the current wait time (or what is left of a saved one), then raises the wait level
    Runnable resumeRunnable = new Runnable() {
        // Duration example for a resumed lockout: 90 saved seconds, left 30 s ago, gives delta
        // 30000 < 90000, so the timer runs 60000 ms. A saved lockout that has already run out
        // gives 0. A fresh lockout at level 0 runs 60001 ms.
        public void run() {
            long duration;
            NumberCheckActivity.this.inputLocked = true;
            if (NumberCheckActivity.this.waitingCountdown) {
                NumberCheckActivity.this.waitingCountdown = false;
                long delta = new Date().getTime() - NumberCheckActivity.this.app.getLockTime();
                if (delta < NumberCheckActivity.this.app.getRemainSeconds() * 1000) {
                    duration = NumberCheckActivity.this.app.getRemainSeconds() * 1000 - delta;
                } else {
                    duration = 0;
                }
            } else {
                duration = NumberCheckActivity.this.waitTimes[NumberCheckActivity.this.waitLevel] + 1;
            }
            NumberCheckActivity.this.countDownTimer = new CountDownTimer(duration, 1000) {
                public void onTick(long millisUntilFinished) {
                    // One is taken off the whole seconds left: with 5400 ms left, 5 - 1 = 4 is
                    // shown. When that reaches 0, the prompt goes back to the normal entry text in
                    // white.
                    int seconds = ((int) (millisUntilFinished / 1000)) - 1;
                    NumberCheckActivity.this.remainSeconds = seconds;
                    if (seconds > 0) {
                        NumberCheckActivity.this.tipText.setText(String.format(NumberCheckActivity.this.getResources().getString(R.string.password_time), seconds));
                        return;
                    }
                    NumberCheckActivity.this.tipText.setText(R.string.num_create_text_01);
                    NumberCheckActivity.this.tipText.setTextColor(Color.WHITE);
                }

                public void onFinish() {
                    // Clears the dots, lets input through again, resets the failure count and
                    // moves to the next, longer wait for the next lockout.
                    for (ImageView imageView : NumberCheckActivity.this.pointViews) {
                        imageView.setImageResource(R.drawable.num_point);
                    }
                    NumberCheckActivity.this.inputLocked = false;
                    NumberCheckActivity.this.errorCount = 0;
                    NumberCheckActivity.this.waitLevel = NumberCheckActivity.this.waitLevel + 1;
                    if (NumberCheckActivity.this.waitLevel > 4) {
                        NumberCheckActivity.this.waitLevel = 0;
                    }
                }
            }.start();
        }
    };

    /**
     * Clears the dots and unlocks input after the 2 s pause that follows a wrong PIN below five
     * failures.
     */
    private Runnable resetPointsRunnable = new Runnable() {
        public void run() {
            for (ImageView imageView : NumberCheckActivity.this.pointViews) {
                imageView.setImageResource(R.drawable.num_point);
            }
            NumberCheckActivity.this.inputLocked = false;
        }
    };

    private FingerprintManager fingerprintManager;

    /**
     * One signal serves the activity's whole life; onDestroy cancels it so fingerprint listening
     * stops with the screen.
     */
    private CancellationSignal fingerprintSignal = new CancellationSignal();

    /**
     * Created with the activity, so the 2 s delays and the lockout start it posts run on the main
     * thread.
     */
    private Handler handler = new Handler();

    ImageView fingerprintIcon;

    TextView fingerprintMessage;

    private ActionView morePopupActionView;

    /**
     * A tap while the popup shows hides it. Otherwise the button turns into a close icon, the show
     * animation plays and the dimmed background appears.
     */
    private void toggleMorePopup() {
        if (this.popLayout.getVisibility() == View.VISIBLE) {
            hidePopup();
            return;
        }
        this.morePopupActionView.setAction(new CloseAction(), 1);
        this.popLayout.clearAnimation();
        this.popLayout.startAnimation(this.showPopAnimation);
        this.popBackground.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing when the popup is not visible, so the background tap and the forgot-password
     * path can call it freely.
     */
    public void hidePopup() {
        if (this.popLayout.getVisibility() == View.VISIBLE) {
            this.morePopupActionView.setAction(new MoreAction(), 1);
            this.popLayout.clearAnimation();
            this.popLayout.startAnimation(this.hidePopAnimation);
            this.popBackground.setVisibility( View.INVISIBLE);
        }
    }

    private void onDigitInput(Button button) {
        // checkPassword clears the list once it holds four digits, so this bound only guards
        // against extra presses.
        if (this.inputDigits.size() < 4) {
            this.inputDigits.add(button.getText().toString());
        }
        int i = 0;
        // Every press repaints all four dots, so the filled count always equals the number of
        // digits held.
        for (ImageView imageView : this.pointViews) {
            imageView.setImageResource(i < this.inputDigits.size() ? R.drawable.num_point_check : R.drawable.num_point);
            i++;
        }
        StringBuffer sb = new StringBuffer();
        for (String digit : this.inputDigits) {
            sb.append(digit);
        }
        // Called on every press; it returns CONTINUE until the fourth digit, for example after
        // "1", "2", "3", "4" the string "1234" is checked.
        handleCheckResult(checkPassword(sb.toString()));
    }

    private CheckResult checkPassword(String passwrod) {
        // The digits are cleared before the comparison, so the next press starts a new entry
        // whatever the result.
        if (this.inputDigits.size() != 4) {
            return CheckResult.CONTINUE;
        }
        this.inputDigits.clear();
        // The stored value is compared with the hash of the entry, never with the raw digits.
        if (PasswordHasher.hash(passwrod).equals(LockConfig.getPassword())) {
            return CheckResult.SUCCESS;
        }
        return CheckResult.ERROR;
    }

    private void handleCheckResult(CheckResult result) {
        Intent it;
        switch (result) {
            case SUCCESS:
                this.allowExit = true;
                this.unlocked = true;
                // Same routing as the fingerprint success path: a PIN change reopens creation with
                // "change_flag"; a normal unlock marks the unlock as passed.
                if (this.changePassword) {
                    it = new Intent(this, NumberCreateActivity.class);
                    it.putExtra("change_flag", true);
                } else {
                    it = new Intent(this, AppLockMainActivity.class);
                    // The deepLink extra is forwarded only when it is present and not empty.
                    if (getIntent().getStringExtra("deepLink") != null && !getIntent().getStringExtra("deepLink").isEmpty()) {
                        it.putExtra("deepLink", getIntent().getStringExtra("deepLink"));
                    }
                    AntivirusApplication.getInstance().setUnlockPassed(true);
                }
                startActivity(it);
                finish();
                return;
            case ERROR:
                this.unlocked = false;
                this.errorCount++;
                // Attempts left before a lockout. On the fifth failure remain is 0, and the toast
                // gives the wait in minutes, for example level 1: 120000 / 1000 / 60 = 2. Negative
                // values skip the red tip.
                int remain = 5 - this.errorCount;
                if (remain >= 0) {
                    if (remain == 0) {
                        ToastUtil.show(String.format(getResources().getString(R.string.password_error_wait), this.waitTimes[this.waitLevel] / 1000 / 60));
                    }
                    this.tipText.setText(String.format(getResources().getString(R.string.password_error_count), remain));
                    this.tipText.setTextColor(getResources().getColor(R.color.text_red));
                    this.tipText.startAnimation(this.shakeAnimation);
                }
                // From the third failure on, log the attempt and optionally photograph / alarm
                if (this.errorCount >= 3) {
                    // The id returned by insertItem is set on the logged item before the camera is
                    // given it.
                    LookMyPrivate item = new LookMyPrivate();
                    item.setLookDate(new Date());
                    item.setResolver(getResources().getString(R.string.package_name));
                    item.setId(this.logStore.insertItem(item));
                    // Both the photo and the alarm depend on their settings in the application
                    // object. The photo also needs the camera built in onCreate.
                    if (this.app.isIntruderPhotoEnabled() && this.intruderCamera != null) {
                        this.intruderCamera.lookMyPrivate = item;
                        AppDebugLog.log("colin", "\u89e3\u9501\u5931\u8d25\uff0c\u62cd\u7167\u6765\u54e6\u5566");
                        this.intruderCamera.takePhoto();
                    }
                    if (this.app.isIntruderAlarmEnabled()) {
                        this.alarmPlayer.playSound();
                    }
                }
                // At five or more failures input is blocked and the lockout starts after 2 s.
                // Below that, input is blocked for 2 s while the wrong entry stays visible.
                if (this.errorCount >= 5) {
                    this.inputLocked = true;
                    this.handler.postDelayed(this.resumeRunnable, 2000);
                    return;
                } else {
                    this.inputLocked = true;
                    this.handler.postDelayed(this.resetPointsRunnable, 2000);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * The last filled dot is cleared before its digit is removed, because its index, size - 1,
     * must be read first. Does nothing when no digit is held.
     */
    private void deleteDigit() {
        if (this.inputDigits.size() != 0) {
            this.pointViews.get(this.inputDigits.size() - 1).setImageResource(R.drawable.num_point);
            this.inputDigits.remove( this.inputDigits.size() - 1);
        }
    }

    public void checkFingerprint() {
        // FingerprintManager exists only from API 23 on, and onCreate sets fingerprintManager only
        // there, so older devices return at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // The hardware check comes first and the enrolled-fingerprint check second; each case that
        // is not met only shows a toast.
        if (!this.fingerprintManager.isHardwareDetected()) {
            ToastUtil.show("No fingerprint reader detected");
        } else if (this.fingerprintManager.hasEnrolledFingerprints()) {
            // No crypto object and flags 0; the signal is cancelled in onDestroy. A null handler
            // delivers the callbacks on the main thread.
            this.fingerprintManager.authenticate(null, this.fingerprintSignal, 0, new FingerprintManager.AuthenticationCallback() {
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    super.onAuthenticationError(errMsgId, errString);
                    ToastUtil.show(errString.toString());
                }

                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                    super.onAuthenticationHelp(helpMsgId, helpString);
                    ToastUtil.show(helpString.toString());
                }

                // Shows the OK icon and message, then after 500 ms sends the user on, to PIN
                // creation for a change or to the main screen otherwise.
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    NumberCheckActivity.this.fingerprintIcon.setImageResource(R.drawable.fingerprint_ok);
                    NumberCheckActivity.this.fingerprintMessage.setVisibility( View.VISIBLE);
                    TextView message = NumberCheckActivity.this.fingerprintMessage;
                    message.setText(message.getResources().getString(R.string.fingerprint_success));
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Intent intent;
                            NumberCheckActivity.this.allowExit = true;
                            NumberCheckActivity.this.unlocked = true;
                            if (NumberCheckActivity.this.changePassword) {
                                intent = new Intent(NumberCheckActivity.this, NumberCreateActivity.class);
                                intent.putExtra("change_flag", true);
                            } else {
                                intent = new Intent(NumberCheckActivity.this, AppLockMainActivity.class);
                                AntivirusApplication.getInstance().setUnlockPassed(true);
                            }
                            NumberCheckActivity.this.startActivity(intent);
                            NumberCheckActivity.this.finish();
                        }
                    }, 500);
                }

                // A rejected finger does not count toward errorCount. The error icon and message
                // show for 3 s and then go back to the plain fingerprint icon.
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                    NumberCheckActivity.this.fingerprintIcon.setImageResource(R.drawable.fingerprint_error);
                    NumberCheckActivity.this.fingerprintMessage.setVisibility( View.VISIBLE);
                    TextView message = NumberCheckActivity.this.fingerprintMessage;
                    message.setText(message.getResources().getString(R.string.fingerprint_not_recognized));
                    ToastUtil.show("not recognized");
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            NumberCheckActivity.this.fingerprintIcon.setImageResource(R.drawable.fingerprint);
                            NumberCheckActivity.this.fingerprintMessage.setVisibility( View.GONE);
                        }
                    }, 3000);
                }
            }, null);
        } else {
            ToastUtil.show("No fingerprint saved");
        }
    }

    /**
     * Must run after popLayout is found, since both end listeners take that view; onCreate calls
     * it after looking the view up.
     */
    private void initAnimations() {
        AccelerateInterpolator interpolator = new AccelerateInterpolator();
        // Scales from 0 to full size around the popup's top-right corner, x 1.0 and y 0.0 of
        // the popup itself.
        this.showPopAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        // Uses the same top-right pivot as showing, so the popup shrinks back into the corner it
        // grew from, also over 160 ms.
        this.hidePopAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        this.showPopAnimation.setDuration(160);
        this.showPopAnimation.setInterpolator(interpolator);
        this.showPopAnimation.setAnimationListener(new AnimationEndListener(this.popLayout, 0));
        this.hidePopAnimation.setDuration(160);
        this.hidePopAnimation.setInterpolator(interpolator);
        this.hidePopAnimation.setAnimationListener(new AnimationEndListener(this.popLayout, 1));
    }

    /**
     * Creates the digit list and the four dots in order, all shown empty.
     */
    private void initPointViews() {
        this.inputDigits = new ArrayList<>();
        this.pointViews = new ArrayList<>(4);
        this.pointViews.add(findViewById(R.id.num_point_1));
        this.pointViews.add(findViewById(R.id.num_point_2));
        this.pointViews.add(findViewById(R.id.num_point_3));
        this.pointViews.add(findViewById(R.id.num_point_4));
        for (ImageView imageView : this.pointViews) {
            imageView.setImageResource(R.drawable.num_point);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.allowExit = true;
    }

    @Override
    public void onClickEvent(View v) {
        int id = v.getId();
        if (id == R.id.btn_more) {
            toggleMorePopup();
        } else if (id == R.id.btn_user_check) {
            // Flips the stored user-checked setting and then shows the checkbox state read back
            // from it.
            LockConfig.setUserChecked( !LockConfig.isUserChecked());
            if (LockConfig.isUserChecked()) {
                this.checkIcon.setImageResource(R.drawable.checkbox_select);
            } else {
                this.checkIcon.setImageResource(R.drawable.checkbox_unselect);
            }
        } else if (id == R.id.gesturepwd_unlock_forget) {
            // Set before leaving for SecretCheckActivity so that onStop does not treat the move as
            // leaving the lock.
            this.allowExit = true;
            startActivity(new Intent(this, SecretCheckActivity.class));
            hidePopup();
        }
        super.onClickEvent(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.applock_num_check);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            // The fingerprint check starts only once the permission is granted. A denial leaves
            // PIN entry as the only way in.
            Dexter.withActivity(this).withPermission(Manifest.permission.USE_FINGERPRINT).withListener(new PermissionListener() {
                public void onPermissionGranted(PermissionGrantedResponse reponse) {
                    NumberCheckActivity.this.checkFingerprint();
                }

                public void onPermissionDenied(PermissionDeniedResponse response) {
                }

                public void onPermissionRationaleShouldBeShown(PermissionRequest request, PermissionToken token) {
                    token.continuePermissionRequest();
                }
            }).check();
        }
        this.logStore = new LockedItemStore(getApplicationContext());
        this.alarmPlayer = new SoundPlayer(getApplicationContext());
        this.cameraPreview = findViewById(R.id.picSurfaceView);
        this.intruderCamera = new IntruderCamera(getApplicationContext(), this.cameraPreview, this.logStore);
        this.tipText = findViewById(R.id.tv_text);
        this.shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        this.checkIcon = findViewById(R.id.iv_user_check);
        this.fingerprintIcon = findViewById(R.id.img_fingerprint);
        this.fingerprintMessage = findViewById(R.id.txt_finger_message);
        initPointViews();
        // The same extra opens the screen for a PIN change and lets it be left without calling
        // onLockLeft.
        this.allowExit = getIntent().getBooleanExtra("change_password", false);
        this.changePassword = this.allowExit;
        // Restores the state saved by onStop or onDestroy, so a failed state and its wait level
        // carry across visits.
        this.unlocked = this.app.isUnlocked();
        this.waitLevel = this.app.getWaitLevel();
        // A lockout was still running when the screen was left: continue it or move on to the next level
        if (!this.unlocked && this.app.getRemainSeconds() > 0) {
            this.waitingCountdown = true;
            if (new Date().getTime() - this.app.getLockTime() < this.app.getRemainSeconds() * 1000) {
                // Posted rather than run so that the countdown starts after onCreate has finished.
                this.handler.postDelayed(this.resumeRunnable, 100);
            } else {
                this.waitingCountdown = false;
                // A lockout that ran out while the screen was away counts as done. The level moves
                // up, wrapping after 4, and is saved at once.
                this.waitLevel++;
                if (this.waitLevel > 4) {
                    this.waitLevel = 0;
                }
                this.app.setWaitLevel(this.waitLevel);
            }
        }
        this.popLayout = findViewById(R.id.layout_pop);
        this.morePopupActionView = findViewById(R.id.btn_more);
        this.popBackground = findViewById(R.id.pop_background);
        this.popBackground.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NumberCheckActivity.this.hidePopup();
            }
        });
        this.popBackground.setVisibility( View.INVISIBLE);
        initAnimations();
        // The more button, which leads to the forgot-password entry, shows only when a secret
        // question is set.
        if (!TextUtils.isEmpty(AntivirusApplication.getInstance().getSecretQuestion())) {
            this.morePopupActionView.setVisibility( View.VISIBLE);
        } else {
            this.morePopupActionView.setVisibility( View.INVISIBLE);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        // Releases the camera, fingerprint listening and alarm, then saves the lock state.
        // Cancelling the timer stops onFinish from running, so an unfinished lockout is resumed
        // next time from the saved remainSeconds.
        this.intruderCamera.release();
        this.fingerprintSignal.cancel();
        this.alarmPlayer.release();
        this.app.saveLockState(this.unlocked, new Date().getTime(), this.waitLevel, this.remainSeconds);
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
    }

    public void onNumClick(View view) {
        // While input is locked every key is ignored, including delete.
        if (!this.inputLocked) {
            // The ten digit keys go to onDigitInput and number_del removes the last digit. Any
            // other id only reaches the base click handling.
            switch (view.getId()) {
                case R.id.number_0:
                case R.id.number_1:
                case R.id.number_2:
                case R.id.number_3:
                case R.id.number_4:
                case R.id.number_5:
                case R.id.number_6:
                case R.id.number_7:
                case R.id.number_8:
                case R.id.number_9:
                    onDigitInput((Button) view);
                    break;
                case R.id.number_del:
                    deleteDigit();
                    break;
                default:
                    break;
            }
            super.onClickEvent(view);
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

    }

    @Override
    public void onStop() {
        // Saves the state here too, so a screen that is stopped but never destroyed still keeps
        // its lockout. Leaving without allowExit is reported through onLockLeft.
        this.intruderCamera.release();
        this.app.saveLockState(this.unlocked, new Date().getTime(), this.waitLevel, this.remainSeconds);
        if (!this.allowExit) {
            AntivirusApplication.getInstance().onLockLeft(this);
        }
        super.onStop();
    }

}
