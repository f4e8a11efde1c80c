package com.security.master.anti.virus.prod.applocker.ui;

import android.content.Intent;

import com.security.master.anti.virus.prod.AntivirusApplication;

/**
 * Gesture check shown over a locked app (extra lock_package_name): the right pattern lets that app
 * through; back goes to the home screen, never into the locked app.
 */
public class GestureUnlockActivity extends GestureCheckActivity {

    private boolean unlocked;

    @Override
    void onUnlocked() {
        this.unlocked = true;
        AntivirusApplication.getInstance().getLockChecker().setUnlocked(getIntent().getStringExtra("lock_package_name"));
        finish();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }

    @Override
    public void onStop() {
        if (!this.unlocked) {
            AntivirusApplication.getInstance().onLockLeft(this);
        }
        super.onStop();
    }
}
