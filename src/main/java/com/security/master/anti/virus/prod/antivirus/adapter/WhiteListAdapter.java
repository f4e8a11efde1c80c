package com.security.master.anti.virus.prod.antivirus.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

/**
 * The ignored apps, one row each with icon and label.
 */
public class WhiteListAdapter extends RiskAppAdapter {

    public WhiteListAdapter(List<PackageInfo> packages, Context context) {
        super(packages, context);
    }
}
