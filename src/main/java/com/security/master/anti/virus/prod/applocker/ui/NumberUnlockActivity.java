/*
 * Adds a fingerprint path to the shared PIN pad. The helper is built only on API 23 and up, when a
 * FingerprintManager exists. It listens while the screen is resumed and calls back
 * onSuccessDismissed, which unlocks in the same way a matching PIN does. The unlocked flag links
 * unlock and onStop: leaving without unlocking is reported to the application, while an unlock
 * sets the flag before finish so that closing is not counted as leaving.
 */
package com.security.master.anti.virus.prod.applocker.ui;

import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.security.master.anti.virus.prod.AntivirusApplication;
import com.security.master.anti.virus.prod.R;
import com.security.master.anti.virus.prod.applocker.service.FingerprintAuthHelper;
import com.security.master.anti.virus.prod.common.util.LockConfig;
import com.security.master.anti.virus.prod.common.util.PasswordHasher;

/**
 * PIN pad shown over a locked app (extra lock_package_name). The right PIN or a fingerprint lets
 * that app through; back goes to the home screen, never into the locked app.
 */
public class NumberUnlockActivity extends PinPadActivity implements FingerprintAuthHelper.FingerprintAuthListener {

    private FingerprintAuthHelper fingerprintHelper;
    private boolean unlocked;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_num_check);
        initPinPad();
        // The lock home's extras (forgotten PIN menu, user check) have no use over a locked app.
        findViewById(R.id.btn_more).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_user_check).setVisibility(View.INVISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            if (fingerprintManager != null) {
                this.fingerprintHelper = new FingerprintAuthHelper(fingerprintManager, findViewById(R.id.img_fingerprint),
                        findViewById(R.id.txt_finger_message), this);
                // The fingerprint message is shown only when the helper reports that fingerprint
                // use is possible.
                findViewById(R.id.txt_finger_message).setVisibility(this.fingerprintHelper.isFingerprintAvailable() ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.fingerprintHelper != null) {
            // Listening starts on each resume and stops on each pause, so the sensor is in use
            // only while this screen is in front.
            this.fingerprintHelper.startListening(null, this);
        }
    }

    @Override
    public void onPause() {
        if (this.fingerprintHelper != null) {
            this.fingerprintHelper.stopListening();
        }
        super.onPause();
    }

    @Override
    protected void onPinEntered(String pin) {
        // The typed PIN is hashed and compared with the stored hash.
        if (PasswordHasher.hash(pin).equals(LockConfig.getPassword())) {
            unlock();
            return;
        }
        // A wrong PIN only shows the error tip; the pad has already cleared its digits, so the
        // next four start a new try.
        this.tipText.setText(R.string.unlock_wrong_pin);
        this.tipText.setTextColor(getResources().getColor(R.color.text_red));
    }

    /** The locked app stays unlocked until another app comes to the foreground or the screen goes off. */
    private void unlock() {
        this.unlocked = true;
        // The package comes from the lock_package_name extra of the intent that opened this
        // screen.
        AntivirusApplication.getInstance().getLockChecker().setUnlocked(getIntent().getStringExtra("lock_package_name"));
        finish();
    }

    @Override
    public void onSuccessDismissed() {
        unlock();
    }

    @Override
    public void onErrorDismissed() {
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }

    @Override
    public void onStop() {
        // Stopping without an unlock, as when home is pressed or another app is opened, is
        // reported to the application.
        if (!this.unlocked) {
            AntivirusApplication.getInstance().onLockLeft(this);
        }
        super.onStop();
    }
}
