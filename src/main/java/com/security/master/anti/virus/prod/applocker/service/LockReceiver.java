/*
 * Decides whether to open an unlock screen for the package named in a broadcast's "EX_PKG_NAME"
 * extra. A temporary unlock, a disabled lock, an empty name or a negative answer from the lock
 * checker each stop it early. Otherwise a one-shot skip flag in LockConfig can swallow this single
 * trigger. If none of these apply, it opens the number or gesture unlock activity, but only when a
 * gesture or a password has been set.
 */
package com.security.master.anti.virus.prod.applocker.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.security.master.anti.virus.prod.AntivirusApplication;
import com.security.master.anti.virus.prod.applocker.ui.GestureUnlockActivity;
import com.security.master.anti.virus.prod.applocker.ui.NumberUnlockActivity;
import com.security.master.anti.virus.prod.common.util.LockConfig;

public class LockReceiver extends BroadcastReceiver {

    private AntivirusApplication app = AntivirusApplication.getInstance();
    private AppLockChecker lockChecker;

    private String packageName;

    private void startUnlockActivity(Context context,String packagename) {

        // The skip flag is cleared before returning, so it suppresses exactly one unlock screen;
        // the next trigger opens normally.
        if (LockConfig.isSkipNextLock()){
            //需要忽略这一次
            LockConfig.setSkipNextLock(false);
            return;
        }
        // onLockTriggered runs before the credential check, so it fires even when no unlock screen
        // ends up opening.
        AntivirusApplication.getInstance().onLockTriggered();


        Intent intent = null;
        try {
            // If no gesture is set and the password is empty, no screen opens. Any exception in
            // this block, including one from a null password, is printed and no screen opens.
            if (AntivirusApplication.getInstance().getGestureLock().isGestureSet() || !LockConfig.getPassword().equals("")) {

                if (LockConfig.isNumberLock()){

                    intent = new Intent(context,NumberUnlockActivity.class);

                }else {

                    intent = new Intent(context,GestureUnlockActivity.class);

                }
                intent.putExtra("lock_package_name",packagename);
                // The receiver's context is not an Activity, so starting an activity from it needs
                // a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if (app.isTemporarilyUnlocked()){
            return;
        }

        if (!app.isLockEnabled()){
            return;
        }

        // This field is overwritten on every broadcast; it holds only the most recent package.
        packageName = intent.getStringExtra("EX_PKG_NAME");

        if (!TextUtils.isEmpty(packageName)){
            lockChecker = app.getLockChecker();
            if (lockChecker.shouldLock(packageName)){

                startUnlockActivity(context,packageName);
            }
        }
    }
}
