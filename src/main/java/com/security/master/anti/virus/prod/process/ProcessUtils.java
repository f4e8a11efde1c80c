package com.security.master.anti.virus.prod.process;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.security.master.anti.virus.prod.process.apps.AppInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProcessUtils {

    /**
     * The installed apps that have a running process, one entry per package, leaving out the
     * packages AppInfo leaves out (the app itself and ignored apps).
     */
    public static ArrayList<AppInfo> getRunningApps(Context context, ActivityManager activityManager) {
        ArrayList<AppInfo> apps = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        PackageManager packageManager = context.getPackageManager();
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return apps;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            String[] packages = process.pkgList != null ? process.pkgList : new String[]{process.processName};
            for (String packageName : packages) {
                if (AppInfo.isLeftOut(packageName) || !seen.add(packageName)) {
                    continue;
                }
                try {
                    apps.add(new AppInfo(packageManager, packageManager.getApplicationInfo(packageName, 0)));
                } catch (PackageManager.NameNotFoundException e) {
                    // a process of no installed package, such as a system daemon
                }
            }
        }
        return apps;
    }

    public static void killProcess(ActivityManager activityManager, String packageName) {
        activityManager.killBackgroundProcesses(packageName);
    }

    /**
     * Kills the checked apps of the list.
     */
    public static void killAllProcesses(Context context, ArrayList<AppInfo> apps, ActivityManager activityManager) {
        for (AppInfo app : apps) {
            if (app.isChecked()) {
                killProcess(activityManager, app.getPackageName());
            }
        }
    }
}
