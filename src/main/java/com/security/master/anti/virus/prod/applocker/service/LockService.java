package com.security.master.anti.virus.prod.applocker.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.security.master.anti.virus.prod.AntivirusApplication;
import com.security.master.anti.virus.prod.R;

/**
 * Runs in the foreground, keeps AppLockBroadcastReceiver registered for screen and time events and
 * watches the foreground app through UsageStatsManager: each change of the foreground package is
 * handed to LockReceiver in the EX_PKG_NAME extra.
 */
public class LockService extends Service {

    private static final String CHANNEL_ID = "lock_service";
    private static final int NOTIFICATION_ID = 1001;
    private static final long CHECK_INTERVAL = 500;
    /** Usage events of this last stretch of time are read on each check. */
    private static final long LOOKBACK = 10000;

    private final Handler handler = new Handler();
    private UsageStatsManager usageStatsManager;
    private AppLockBroadcastReceiver screenReceiver;
    /** Latest package seen moving to the foreground. */
    private String foregroundPackage;
    /** Package last handed to LockReceiver; cleared on screen off so the app in front is checked again. */
    private String handedPackage;

    private final Runnable checkForeground = new Runnable() {
        @Override
        public void run() {
            readForegroundPackage();
            if (foregroundPackage != null && !foregroundPackage.equals(handedPackage)) {
                handedPackage = foregroundPackage;
                AntivirusApplication.getInstance().getLockChecker().onForeground(foregroundPackage);
                sendBroadcast(new Intent(LockService.this, LockReceiver.class).putExtra("EX_PKG_NAME", foregroundPackage));
            }
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        screenReceiver = new AppLockBroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
                // Screen off locks every app again, the one in front included.
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    handedPackage = null;
                    AntivirusApplication.getInstance().getLockChecker().lockAll();
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(screenReceiver, filter);
        handler.post(checkForeground);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every startForegroundService call needs a startForeground answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.lock_service_channel), NotificationManager.IMPORTANCE_LOW));
        }
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.lock_service_icon)
                .setContentTitle(getString(R.string.lock_service_running))
                .build());
        return START_STICKY;
    }

    /** Reads the recent usage events; the last move to the foreground wins. */
    private void readForegroundPackage() {
        if (usageStatsManager == null) {
            return;
        }
        long now = System.currentTimeMillis();
        UsageEvents events = usageStatsManager.queryEvents(now - LOOKBACK, now);
        UsageEvents.Event event = new UsageEvents.Event();
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                foregroundPackage = event.getPackageName();
            }
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(checkForeground);
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
