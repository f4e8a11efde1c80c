package com.security.master.anti.virus.prod.process.apps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.HashSet;
import java.util.Set;

/**
 * One running app as the cooler and booster lists show it.
 */
public class AppInfo {
    private static boolean checkedByDefault = true;
    private static String ownPackage;
    private static final Set<String> ignoredPackages = new HashSet<>();

    private final String packageName;
    private final String appName;
    private final Drawable icon;
    private boolean checked;

    public AppInfo(PackageManager packageManager, ApplicationInfo info) {
        packageName = info.packageName;
        appName = info.loadLabel(packageManager).toString();
        icon = info.loadIcon(packageManager);
        checked = checkedByDefault;
    }

    /**
     * Sets whether new rows start checked and which package (the app's own) the lists leave out.
     */
    public static void init(boolean checked, Context context, String packageName) {
        checkedByDefault = checked;
        ownPackage = packageName;
    }

    /**
     * True for the app's own package and for apps ignored from a list in this run.
     */
    public static boolean isLeftOut(String packageName) {
        return packageName.equals(ownPackage) || ignoredPackages.contains(packageName);
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * An ignored app stays out of the running-app lists built later in this run.
     */
    public void setIgnored(boolean ignored) {
        if (ignored) {
            ignoredPackages.add(packageName);
        } else {
            ignoredPackages.remove(packageName);
        }
    }
}
