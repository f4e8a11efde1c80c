/*
 * Starts the lock service by explicit action and package, opens MenuActivity, then finishes at
 * once so this screen does not stay on the back stack.
 */
package com.security.master.anti.virus.prod.antivirus.ui;

import android.content.Intent;
import android.os.Bundle;

import com.security.master.anti.virus.prod.BaseActivity;

public class SplashActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent lockServiceIntent = new Intent("com.security.master.anti.virus.prod.applocker.service.LockService")
                .setPackage("com.security.master.anti.virus.prod");
        startService(lockServiceIntent);
        startActivity(new Intent(this, MenuActivity.class));
        finish();
    }
}
