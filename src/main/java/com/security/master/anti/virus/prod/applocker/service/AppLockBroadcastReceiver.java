/*
 * Reacts to system broadcasts. Boot completed and time tick start the lock service and return at
 * once, using a foreground start on Android 8.0 (API 26) and later and a plain start below it.
 * Screen off, screen on and user present only pick a label that is logged at the end. Any other
 * action returns without doing anything.
 */
package com.security.master.anti.virus.prod.applocker.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.security.master.anti.virus.prod.AntivirusApplication;
import com.security.master.anti.virus.prod.R;
import com.security.master.anti.virus.prod.common.util.AppDebugLog;

public class AppLockBroadcastReceiver extends BroadcastReceiver {


    public AppLockBroadcastReceiver(){
        AntivirusApplication.getInstance();
    }
    @Override
    public void onReceive(Context context, Intent intent) {


        String act = "";
        // The SDK level is read once. Each start branch compares it with O, the level from which
        // startForegroundService is used instead of startService.
        int sdkVersion = Build.VERSION.SDK_INT;

        // Calling equals on the constant means a null action does not throw; it falls through to
        // the final else and is ignored.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {

            act = "ACTION_SCREEN_OFF";

        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {

            act = "ACTION_SCREEN_ON";

        } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            // User present still reaches the log at the end, but with an empty label.
            act = "";

        } else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {

            //boot completed服务直接启动service
            if (sdkVersion >= Build.VERSION_CODES.O){
                // The action is the package_name string plus ".applocker.service.LockService". setPackage
                // limits delivery to that package, which implicit service intents need.
                context.startForegroundService(new Intent(context.getResources().getString(R.string.package_name)+".applocker.service.LockService").setPackage(context.getResources().getString(R.string.package_name)));
            }else {
                // This is the same action-plus-package intent as above, started as an ordinary
                // service below API 26.
                context.startService(new Intent(context.getResources().getString(R.string.package_name)+".applocker.service.LockService").setPackage(context.getResources().getString(R.string.package_name)));
            }
            // Returning here skips the final log, so only the three screen-related actions are
            // logged.
            return;

        } else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())){
            //ACTION_BOOT_COMPLETED启动LockService
            AppDebugLog.log("devlog", "receiver onReceiveto start lookservice");
            if (sdkVersion >= Build.VERSION_CODES.O){
                context.startForegroundService(new Intent(context, LockService.class).setPackage(context.getResources().getString(R.string.package_name)));
            }else {
                context.startService(new Intent(context,LockService.class).setPackage(context.getResources().getString(R.string.package_name)));
            }
            return;
        } else if (Intent.ACTION_TIME_TICK.equals(intent.getAction())){
            //ACTION_TIME_TICK启动LockService
            if (sdkVersion >= Build.VERSION_CODES.O){
                // Time tick arrives once a minute, so this start is repeated every minute.
                // Starting a service that is already running sends it another start command and
                // does not create a second instance.
                AppDebugLog.log("devlog", "ACTION_TIME_TICK receiver onReceiveto start lookservice");
                context.startForegroundService(new Intent(context, LockService.class).setPackage(context.getResources().getString(R.string.package_name)));
            }else {
                AppDebugLog.log("devlog", "ACTION_TIME_TICK receiver onReceiveto start lookservice");
                context.startService(new Intent(context, LockService.class).setPackage(context.getResources().getString(R.string.package_name)));
            }
            return;
        } else {
            //只处理需要处理的事件
            return;
        }
        // Only screen off, screen on and user present reach this line.
        AppDebugLog.log("devlog",act);

    }

}
