package com.security.master.anti.virus.prod.applocker.p007ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.security.master.anti.virus.prod.AntivirusApplication;
import com.security.master.anti.virus.prod.BaseActivity;
import com.security.master.anti.virus.prod.R;
import com.security.master.anti.virus.prod.common.util.LockConfig;
import com.security.master.anti.virus.prod.common.util.PasswordHasher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Creates the PIN: four digits, then the same four again. A first PIN activates the lock, asks for
 * the secret question once and opens the lock home; with change_flag the PIN is replaced and the
 * screen closes.
 */
public class NumberCreateActivity extends BaseActivity {

    private TextView tipText;

    private List<ImageView> pointViews;

    private final List<String> inputDigits = new ArrayList<>();

    /**
     * The first entry, null until it is made and again after a mismatch.
     */
    private String firstPin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_num_create);
        this.tipText = (TextView) findViewById(R.id.tv_text);
        this.pointViews = Arrays.asList((ImageView) findViewById(R.id.num_point_1), (ImageView) findViewById(R.id.num_point_2),
                (ImageView) findViewById(R.id.num_point_3), (ImageView) findViewById(R.id.num_point_4));
        showPoints();
    }

    public void onNumClick(View view) {
        if (view.getId() == R.id.number_del) {
            if (!this.inputDigits.isEmpty()) {
                this.inputDigits.remove(this.inputDigits.size() - 1);
            }
        } else if (this.inputDigits.size() < 4) {
            this.inputDigits.add(((Button) view).getText().toString());
        }
        if (this.inputDigits.size() == 4) {
            StringBuilder pin = new StringBuilder();
            for (String digit : this.inputDigits) {
                pin.append(digit);
            }
            this.inputDigits.clear();
            onPinEntered(pin.toString());
        }
        showPoints();
    }

    private void onPinEntered(String pin) {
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
                startActivity(new Intent(this, AppLockMainActivity.class));
            }
            finish();
        }
    }

    private void showPoints() {
        for (int i = 0; i < this.pointViews.size(); i++) {
            this.pointViews.get(i).setImageResource(i < this.inputDigits.size() ? R.drawable.num_point_check : R.drawable.num_point);
        }
    }
}
