/*
 * Feeds installed packages to ThreatAdapter by turning each PackageInfo into its ApplicationInfo,
 * so each row shows that app's icon and label.
 */
package com.security.master.anti.virus.prod.antivirus.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of packages, shown like ThreatAdapter's, in the order of the given list.
 */
public class RiskAppAdapter extends ThreatAdapter {

    public RiskAppAdapter(List<PackageInfo> packages, Context context) {
        super(toApps(packages), context);
    }

    private static List<ApplicationInfo> toApps(List<PackageInfo> packages) {
        // Built once in the constructor with the same order and count, so position i is
        // packages.get(i); later changes to packages do not reach the adapter.
        List<ApplicationInfo> apps = new ArrayList<>();
        for (PackageInfo packageInfo : packages) {
            apps.add(packageInfo.applicationInfo);
        }
        return apps;
    }
}
