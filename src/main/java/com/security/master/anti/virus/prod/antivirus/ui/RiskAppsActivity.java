/*
 * The risky-apps list. On each resume it scans the installed packages and keeps the non-system
 * apps that ask for at least one permission in MainActivity.riskPermissions and are not ignored,
 * then shows them through RiskAppAdapter. Tapping a row passes that package to PermissionActivity;
 * the other button opens WhiteListActivity.
 */
package com.security.master.anti.virus.prod.antivirus.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.security.master.anti.virus.prod.BaseActivity;
import com.security.master.anti.virus.prod.R;
import com.security.master.anti.virus.prod.antivirus.adapter.RiskAppAdapter;
import com.security.master.anti.virus.prod.antivirus.repository.VirusRepository;
import util.status.bar.StatusBarStyler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Lists every app that MainActivity.countRiskApps counts. A tap opens PermissionActivity for it;
 * the ignored-apps button opens WhiteListActivity.
 */
public class RiskAppsActivity extends BaseActivity {

    /**
     * Indexed by list position, which matches the adapter's rows because RiskAppAdapter keeps this
     * order.
     */
    public ArrayList<PackageInfo> riskPackages = new ArrayList<>();
    ListView riskAppList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.threats_activity_risk_apps);
        StatusBarStyler.makeStatusBarTransparent(this);
        StatusBarStyler.setStatusBarColor(this, getResources().getColor(R.color.colorPrimaryDark), 10);
        riskAppList = findViewById(R.id.list_risk_apps);
        riskAppList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RiskAppsActivity.this, PermissionActivity.class);
                // Reading by position holds because the list and the adapter are replaced together
                // on every resume.
                intent.putExtra("AppPackage", riskPackages.get(position).applicationInfo.packageName);
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_ignored_apps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RiskAppsActivity.this, WhiteListActivity.class));
            }
        });
    }

    /**
     * Rebuilt on every resume, so apps ignored, restored or uninstalled meanwhile are up to date.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Cleared first, or every resume would append the same apps again.
        riskPackages.clear();
        SharedPreferences whiteList = getSharedPreferences(VirusRepository.PREFS_NAME, MODE_PRIVATE);
        List<String> riskPermissions = Arrays.asList(MainActivity.riskPermissions);
        for (PackageInfo packageInfo : getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // There are four tests. The FLAG_SYSTEM bit must be clear. The package must not be
            // stored as false; a missing key defaults to true, so apps never ignored pass. It must
            // request some permission. The two permission lists must share at least one entry, so
            // an app asking for many permissions of which only one is risky is still listed.
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && whiteList.getBoolean(applicationInfo.packageName, true)
                    && packageInfo.requestedPermissions != null
                    && !Collections.disjoint(riskPermissions, Arrays.asList(packageInfo.requestedPermissions))) {
                riskPackages.add(packageInfo);
            }
        }
        // A new adapter each time, since RiskAppAdapter copies the list when it is built.
        riskAppList.setAdapter(new RiskAppAdapter(riskPackages, getApplicationContext()));
    }
}
