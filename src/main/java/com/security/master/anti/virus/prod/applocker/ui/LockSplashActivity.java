package com.security.master.anti.virus.prod.applocker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.security.master.anti.virus.prod.BaseActivity;
import com.security.master.anti.virus.prod.common.util.LockConfig;

/**
 * Entry screen that forwards straight to the PIN creation while no PIN exists, else to the PIN or
 * gesture check. When locking is enabled it also starts the lock service.
 */
public class LockSplashActivity extends BaseActivity {
    private LockHandler lockHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.lockHandler = new LockHandler();
        Message msg = new Message();
        msg.what = 0;
        // The message is handled only after onCreate returns. So the service start below still
        // runs before openLockScreen finishes this activity.
        this.lockHandler.sendMessage(msg);
        if (LockConfig.isLockEnabled()) {
            startService(new Intent("com.security.master.anti.virus.prod.applocker.service.LockService").setPackage("com.security.master.anti.virus.prod"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Picks PIN creation while no PIN is stored, else the check screen by lock type. finish() keeps
     * this splash off the back stack.
     */
    public void openLockScreen() {
        Intent it = LockConfig.getPassword().isEmpty() ? new Intent(this, NumberCreateActivity.class) : LockConfig.isNumberLock() ? new Intent(this, NumberCheckActivity.class) : new Intent(this, GestureCheckActivity.class);
        startActivity(it);
        finish();
    }

    class LockHandler extends Handler {
        LockHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                openLockScreen();
            }
            super.handleMessage(msg);
        }
    }
}
