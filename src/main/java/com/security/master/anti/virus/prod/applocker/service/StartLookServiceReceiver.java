/*
 * After boot completes, starts LockService limited to the package named in a string resource; any
 * other broadcast action is ignored.
 */
package com.security.master.anti.virus.prod.applocker.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.security.master.anti.virus.prod.R;
import com.security.master.anti.virus.prod.common.util.AppDebugLog;

public class StartLookServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())){
            AppDebugLog.log("devtag", "receiver onReceiveto start lookservice");
            Intent service = new Intent(context, LockService.class);
            // From API 26, a start from the background must go through startForegroundService, and
            // the service must then call startForeground soon after it starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(service.setPackage(context.getResources().getString(R.string.package_name)));
            } else {
                context.startService(service.setPackage(context.getResources().getString(R.string.package_name)));
            }
        }
    }
}
