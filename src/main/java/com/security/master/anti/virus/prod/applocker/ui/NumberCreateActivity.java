package com.security.master.anti.virus.prod.applocker.ui;

import android.content.Intent;
import android.os.Bundle;

import com.security.master.anti.virus.prod.AntivirusApplication;
import com.security.master.anti.virus.prod.R;
import com.security.master.anti.virus.prod.common.util.LockConfig;
import com.security.master.anti.virus.prod.common.util.PasswordHasher;

/**
 * Creates the PIN: four digits, then the same four again. A first PIN activates the lock, asks for
 * the secret question once and opens the lock home as checked; with change_flag the PIN is replaced
 * and the screen closes.
 */
public class NumberCreateActivity extends PinPadActivity {

    /**
     * The first entry, null until it is made and again after a mismatch.
     */
    private String firstPin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_num_create);
        initPinPad();
    }

    @Override
    protected void onPinEntered(String pin) {
        if (this.firstPin == null) {
            this.firstPin = pin;
            this.tipText.setText(R.string.num_create_text_02);
            this.tipText.setTextColor(getResources().getColor(R.color.white));
        } else if (!this.firstPin.equals(pin)) {
            this.firstPin = null;
            this.tipText.setText(R.string.num_create_text_03);
            this.tipText.setTextColor(getResources().getColor(R.color.text_red));
        } else {
            LockConfig.setPassword(PasswordHasher.hash(pin));
            if (!getIntent().getBooleanExtra("change_flag", false)) {
                AntivirusApplication.getInstance().getLockSettings().setLockActivated(true);
                AntivirusApplication.getInstance().setSecretConfigRequested(true);
                AntivirusApplication.getInstance().setUnlockPassed(true);
                startActivity(new Intent(this, AppLockMainActivity.class));
            }
            finish();
        }
    }
}
