/*
 * Lists the user-installed apps whose entry in the WhiteListApps preferences is stored as false,
 * and lets the user mark one or all of them true, which removes them from the list. onCreate binds
 * the views, package manager and preferences, loads an optional banner ad and wires the click
 * handlers. onResume rebuilds the list from the installed packages each time the screen resumes,
 * so it reflects the preferences at that moment. After every change, the package list, the adapter
 * and the empty-state views are updated together. When a banner is loaded, it is paused, resumed
 * and destroyed with the activity.
 */
package com.security.master.anti.virus.prod.antivirus.ui;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.security.master.anti.virus.prod.BaseActivity;
import com.security.master.anti.virus.prod.R;
import com.security.master.anti.virus.prod.ads.AdManager;
import com.security.master.anti.virus.prod.ads.RemoteConfig;
import com.security.master.anti.virus.prod.antivirus.adapter.WhiteListAdapter;
import com.security.master.anti.virus.prod.widgets.actionview.ActionView;
import util.status.bar.StatusBarStyler;

import java.util.ArrayList;
import java.util.List;

public class WhiteListActivity extends BaseActivity {

    RemoteConfig featureFlags;
    PackageManager packageManager;
    ActionView closeButton;
    AdManager adLoader;
    Button resolveButton;
    SharedPreferences.Editor prefEditor;
    /**
     * Both prefEditor and prefs use the private WhiteListApps file, keyed by package name: a key
     * stored as false marks an app as unlisted, and true marks it as listed.
     */
    SharedPreferences prefs;

    /**
     * Backs the adapter one to one, so a row position indexes this list directly.
     */
    public ArrayList<PackageInfo> unlistedPackages = new ArrayList<>();
    WhiteListAdapter adapter;
    ListView whiteListView;
    private AdView adView;


    TextView emptyText, helpText;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.threats_whitelist_activity);

        featureFlags = new RemoteConfig(this);
        adLoader = new AdManager(this);

        StatusBarStyler.makeStatusBarTransparent(this);
        StatusBarStyler.setStatusBarColor(this, getResources().getColor(R.color.colorPrimaryDark), 10);

        // Sets packageManager and prefs, which onResume relies on when it rebuilds the list.
        bindViews();
        setupAds();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        whiteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped app as listed and removes it from the list. The adapter is then
                // rebuilt over the shorter list, and the list or the empty state is shown
                // depending on what remains.
                prefEditor.putBoolean(unlistedPackages.get(position).applicationInfo.packageName, true);
                prefEditor.apply();
                unlistedPackages.remove(position);
                whiteListView.setAdapter(null);
                adapter = new WhiteListAdapter(unlistedPackages, WhiteListActivity.this.getApplicationContext());
                whiteListView.setAdapter(adapter);

                if (unlistedPackages.size() > 0) {
                    whiteListView.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                    resolveButton.setVisibility(View.VISIBLE);
                    helpText.setVisibility(View.VISIBLE);
                } else {
                    whiteListView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    resolveButton.setVisibility(View.GONE);
                    helpText.setVisibility(View.GONE);
                }
            }
        });

        resolveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks every unlisted app as listed in a single pass.
                for (int i = 0; i < unlistedPackages.size(); i++) {
                    prefEditor.putBoolean(unlistedPackages.get(i).applicationInfo.packageName, true);
                    prefEditor.apply();
                }

                unlistedPackages.clear();
                whiteListView.setAdapter(null);
                adapter = new WhiteListAdapter(unlistedPackages, WhiteListActivity.this.getApplicationContext());
                whiteListView.setAdapter(adapter);

                if (unlistedPackages.size() > 0) {
                    whiteListView.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                    resolveButton.setVisibility(View.VISIBLE);
                    helpText.setVisibility(View.VISIBLE);
                } else {
                    whiteListView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    resolveButton.setVisibility(View.GONE);
                    helpText.setVisibility(View.GONE);
                }
            }
        });


    }

    @Override
    public void onDestroy() {
        // adView stays null when the ad flag is off, which is why this method, onPause and
        // onResume all check for null.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

        //Recalculate unlisted applications
        unlistedPackages.clear();
        // Rebuilt from installed user apps on every resume. getBoolean defaults to true, so an app
        // with no stored entry counts as listed; only an explicit false adds it here.
        final List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo p = packages.get(i);
            if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                if (prefs.getBoolean(p.applicationInfo.packageName, true) == false) {
                    unlistedPackages.add(p);
                }
            }
        }
        packages.clear();
        adapter = new WhiteListAdapter(unlistedPackages, WhiteListActivity.this.getApplicationContext());
        whiteListView.setAdapter(adapter);

        // Shows either the list with its help text and resolve button, or only the empty message.
        if (adapter.getCount() > 0) {
            whiteListView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            resolveButton.setVisibility(View.VISIBLE);
            helpText.setVisibility(View.VISIBLE);
        } else {
            whiteListView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            resolveButton.setVisibility(View.GONE);
            helpText.setVisibility(View.GONE);
        }
    }

    public void setupAds() {
        // Loads a banner only when the remote ad flag is on, with true passed as its default.
        if (featureFlags.getBoolean(R.string.google_ad_enable, true)) {
            adView = adLoader.loadAdaptiveBanner((LinearLayout) findViewById(R.id.linearAds), 0);
        }
    }

    public void bindViews() {
        closeButton = findViewById(R.id.btn_close);
        helpText = findViewById(R.id.txt_help);
        emptyText = findViewById(R.id.txt_empty);
        whiteListView = findViewById(R.id.list_whitelist);
        resolveButton = findViewById(R.id.btn_resolve);
        packageManager = getPackageManager();
        prefs = getSharedPreferences("WhiteListApps", WhiteListActivity.this.MODE_PRIVATE);
        prefEditor = getSharedPreferences("WhiteListApps", WhiteListActivity.this.MODE_PRIVATE).edit();


    }

}
