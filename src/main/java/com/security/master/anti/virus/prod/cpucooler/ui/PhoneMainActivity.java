/*
 * Runs a phone-boost screen that reads system memory use and lists running apps (from
 * ProcessUtils) through an AppAdapter built on the shared apps list. After a five-second scanning
 * phase it either reveals the scanned panel, colored by memory load, or forwards straight to
 * PhoneCleanActivity when the last clean was recent. onCreate must call initViews first, because
 * that fills the view fields, apps, adapter, activityManager and context that every later handler
 * reads. Row taps open an action dialog to kill, select, ignore or inspect one app; kill and
 * ignore change apps and refresh the adapter. The kill-all button kills the listed processes,
 * stores the clean time and moves on, while banner and interstitial ads follow remote config
 * flags.
 */
package com.security.master.anti.virus.prod.cpucooler.ui;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import androidx.transition.Slide;
import androidx.transition.TransitionManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.security.master.anti.virus.prod.BaseActivity;
import com.security.master.anti.virus.prod.R;
import com.security.master.anti.virus.prod.ads.AdManager;
import com.security.master.anti.virus.prod.ads.AdUnitHelper;
import com.security.master.anti.virus.prod.ads.RemoteConfig;
import com.security.master.anti.virus.prod.antivirus.ui.MenuActivity;
import com.security.master.anti.virus.prod.utils.CleanTimeUtils;
import com.security.master.anti.virus.prod.process.ProcessUtils;
import com.security.master.anti.virus.prod.process.apps.AppAdapter;
import com.security.master.anti.virus.prod.process.apps.AppInfo;
import com.security.master.anti.virus.prod.process.apps.AppItem;
import com.security.master.anti.virus.prod.constants.AdType;
import com.security.master.anti.virus.prod.views.WaveLoadingView;
import com.security.master.anti.virus.prod.widgets.actionview.ActionView;
import util.status.bar.StatusBarStyler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PhoneMainActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    TextView appCountView;
    Button killRamButton;
    ListView listView;
    /**
     * Backs the adapter and the kill-all call; killApp and ignoreApp remove entries from it, so
     * kill-all only reaches apps still listed.
     */
    public ArrayList<AppInfo> apps;
    /**
     * Only the exact value "Yes" makes a back press open MenuActivity; it is forwarded unchanged
     * to PhoneCleanActivity.
     */
    String fromNotification = "No";
    /**
     * Assigned in initViews; refreshMemoryInfo uses its own local of the same name instead.
     */
    ActivityManager activityManager = null;
    RelativeLayout mainLayout;
    RemoteConfig remoteConfig;
    AdManager adManager;
    ActionView backButton;
    RelativeLayout scanningLayout;
    RelativeLayout scannedLayout;
    WaveLoadingView waveView;
    TextView ramInfo;
    TextView perRamInfo;
    public AppAdapter adapter;
    AlertDialog dialog;
    Context context;
    private AdView adView;
    private InterstitialAd interstitialAd;
    /**
     * Used-memory share from 0 to 100, written by refreshMemoryInfo and read later by updateTheme.
     */
    float memoryPercent = 0;
    /**
     * Holds the delayed scan-result runnable so onDestroy can cancel it.
     */
    Handler handler;


    /**
     * Flips the flag on both the row's checkbox and its AppInfo, so the view and the model stay in
     * step; the new state is the inverse of the model's, not the checkbox's.
     */
    public static void toggleSelected(AppItem item) {
        final boolean isSelected = !item.info.isChecked();
        item.checkBox.setChecked(isSelected);
        item.info.setChecked(isSelected);

    }

    private void updateTheme() {
        /* above 65%: risk theme
         * above 45%: medium theme
         * otherwise: default theme */

        if (memoryPercent > 65) {
            mainLayout.setBackgroundResource(R.drawable.grdnt_risk_bg);
            waveView.setWaveColor(ContextCompat.getColor(this, R.color.redPrimary));//risk
            scannedLayout.setBackgroundResource(R.drawable.grdnt_risk_bg);
            StatusBarStyler.makeStatusBarTransparent(this);
            StatusBarStyler.setStatusBarColor(this, this.getResources().getColor(R.color.redPrimaryDark), 10);
        } else if (memoryPercent > 45) {
            mainLayout.setBackgroundResource(R.drawable.grdnt_medium_bg);
            waveView.setWaveColor(ContextCompat.getColor(this, R.color.orangePrimary));
            scannedLayout.setBackgroundResource(R.drawable.grdnt_medium_bg);//medium
            StatusBarStyler.makeStatusBarTransparent(this);
            StatusBarStyler.setStatusBarColor(this, this.getResources().getColor(R.color.orangePrimary), 10);
        } else {
            mainLayout.setBackgroundResource(R.drawable.grdnt_main_bg);
            waveView.setWaveColor(ContextCompat.getColor(this, R.color.colorPrimary));
            scannedLayout.setBackgroundResource(R.drawable.grdnt_main_bg);
            StatusBarStyler.makeStatusBarTransparent(this);
            StatusBarStyler.setStatusBarColor(this, this.getResources().getColor(R.color.colorPrimaryDark), 10);
        }
    }

    /**
     * Ids 0 to 3 match the dialog choices and 4 opens the dialog itself; any other id does
     * nothing.
     */
    private void handleMenuAction(AppItem item, int menuItemId) {
        switch (menuItemId) {

            case 0:
                killApp(item);
                break;

            case 1:
                toggleSelected(item);
                break;

            case 2:
                ignoreApp(item);
                break;

            case 3:
                openAppSettings(item);
                break;

            case 4:
                showActionDialog(item);
                break;
        }
    }

    /**
     * The index of the chosen entry in R.array.select_dialog_items picks the action, so that
     * array's order must stay kill, select, ignore, settings.
     */
    private void showActionDialog(final AppItem item) {
        dialog = new AlertDialog.Builder(this)
                .setTitle(item.info.getAppName())
                .setIcon(item.info.getIcon())
                .setItems(R.array.select_dialog_items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            killApp(item);
                        } else if (which == 1) {
                            toggleSelected(item);
                        } else if (which == 2) {
                            ignoreApp(item);
                        } else if (which == 3) {
                            openAppSettings(item);
                        }
                    }
                })
                .create();
        dialog.show();
    }

    private void refreshMemoryInfo() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // Used share of total RAM, e.g. 4 GiB total with 1 GiB available gives 3/4 × 100 = 75.
        float percent = ((float) (mi.totalMem - mi.availMem)) / ((float) mi.totalMem) * 100.0f;
        waveView.setProgressValue((int) percent);
        // The limit 1024³ − 1 sends exactly 1 GiB used to the GB branch. The GB value keeps its
        // fraction (1.5 GiB prints "1.50GB"), while the MB value is integer-divided first, so
        // 700.6 MB prints "700.00MB".
        if (mi.totalMem - mi.availMem > 1024 * 1024 * 1024 - 1) {
            double usedBytes = mi.totalMem - mi.availMem;
            double usedGb = usedBytes / (1024 * 1024 * 1024);
            ramInfo.setText(String.format("%.2f", usedGb) + "GB");
        } else {
            double usedBytes = mi.totalMem - mi.availMem;
            long usedMb = (long) usedBytes / (1024 * 1024);
            ramInfo.setText(String.format("%.2f", (double) usedMb) + "MB");
        }
        // Total is integer-divided before formatting, so 3.8 GiB total shows as "3.00GB". The
        // result is appended to the used text, giving for example "1.50GB/3.00GB".
        if (mi.totalMem > 1024 * 1024 * 1024 - 1) {
            long totalGb = mi.totalMem / (1024 * 1024 * 1024);
            ramInfo.setText(ramInfo.getText().toString() + "/" + String.format("%.2f", (double) totalGb) + "GB");
        } else {
            long totalMb = mi.totalMem / (1024 * 1024);
            ramInfo.setText(ramInfo.getText().toString() + "/" + String.format("%.2f", (double) totalMb) + "MB");
        }
        perRamInfo.setText(String.format("%.2f", percent) + "%");
        // Stored for updateTheme, which runs only once the delayed scan result appears.
        memoryPercent = percent;

    }

    /**
     * Shows a loaded interstitial, opens MenuActivity when the screen came from a notification,
     * then lets the default back handling finish this activity.
     */
    public void onBackPressed() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

        if (fromNotification.equals("Yes")) {
            Intent intent = new Intent(this, MenuActivity.class);
            startActivity(intent);

        }

        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.phone_activity_main);
        remoteConfig = new RemoteConfig(this);
        adManager = new AdManager(this);

        StatusBarStyler.makeStatusBarTransparent(this);
        StatusBarStyler.setStatusBarColor(this, this.getResources().getColor(R.color.colorPrimaryDark), 10);
        initViews();
        loadAds();
        // A fresh launch reads the intent extra; a recreated activity reads the value that
        // onSaveInstanceState stored under the same key.
        if (savedInstanceState == null) {
            fromNotification = getIntent().getExtras().getString("From Notification");
        } else {
            fromNotification = (String) savedInstanceState.getSerializable("From Notification");
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();

            }
        });
        // Starts in the scanning state; the scanned panel stays hidden until the delayed runnable
        // decides what to show.
        scanningLayout.setVisibility(View.VISIBLE);
        scannedLayout.setVisibility(View.GONE);
        refreshMemoryInfo();
        // Shows how many running apps were found when the activity was created.
        appCountView.setText(adapter.getCount() + "");
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        killRamButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ProcessUtils.killAllProcesses(context, apps, activityManager);
                // This yyyyMMddHHmm stamp is the format that the delayed check later parses with
                // minutesBetween.
                String currTime = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
                CleanTimeUtils.setLastCleanTime(currTime);
                // Slides the scanning panel down by its own height while the next screen starts.
                scanningLayout.animate().setDuration(500).translationY(scanningLayout.getHeight());
                Intent i = new Intent(PhoneMainActivity.this, PhoneCleanActivity.class);
                i.putExtra("From Notification", fromNotification);
                // The count is taken after any kills or ignores, since those shrink the adapter's
                // list.
                i.putExtra("Extra", adapter.getCount() + "  App(s) \n hibernated to boost phone");
                i.putExtra("IsBattery", "no");

                startActivity(i);
                finish();

            }
        });

        handler = new Handler();
        // Fires 5000 ms after creation unless onDestroy removes it first.
        handler.postDelayed(new Runnable() {
                                public void run() {
                                    String currTime = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
                                    String prevClearTime = CleanTimeUtils.getLastCleanTime();
                                    // Both stamps are yyyyMMddHHmm dates, parsed to the whole minutes
                                    // between them, e.g. 09:55 to 10:02 gives 7. Above 20 the scan
                                    // result is shown; otherwise the clean screen opens with that
                                    // gap as "minutes ago".
                                    long minutes = CleanTimeUtils.minutesBetween(prevClearTime, currTime);
                                    if (minutes > 20) {
                                        scanningLayout.setVisibility(View.GONE);
                                        // The slide targets only rl_phoneScanned, so only the
                                        // scanned panel enters from the bottom.
                                        // beginDelayedTransition has to run before the visibility
                                        // change it animates.
                                        Slide slide = new Slide(Gravity.BOTTOM);
                                        slide.setDuration(800);
                                        slide.addTarget(R.id.rl_phoneScanned);
                                        TransitionManager.beginDelayedTransition(mainLayout, slide);
                                        scannedLayout.setVisibility(View.VISIBLE);
                                        // Colors the now-visible panels from the memoryPercent
                                        // captured in onCreate.
                                        updateTheme();
                                    } else {
                                        Intent i = new Intent(PhoneMainActivity.this, PhoneCleanActivity.class);
                                        i.putExtra("From Notification", fromNotification);
                                        i.putExtra("Extra", " Optimized \n Recent optimize: " + minutes + " minutes ago");
                                        i.putExtra("IsBattery", "no");
                                        startActivity(i);
                                        finish();
                                    }

                                }
                            }
                , 5000);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("From Notification", fromNotification);
    }

    @Override
    public void onDestroy() {
        // Drops the pending scan runnable so it cannot start PhoneCleanActivity or call finish
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }


    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The clicked row's tag must be an AppItem, and id 4 always routes the tap to the action
        // dialog.
        handleMenuAction((AppItem) v.getTag(), 4);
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
    }

    /**
     * The banner needs only google_ad_enable (default true). The interstitial also needs
     * exit_app_enable (default false), and it is shown on back press only once loaded.
     */
    public void loadAds() {
        if (this.remoteConfig.getBoolean(R.string.google_ad_enable, true)) {
            adView = adManager.loadAdaptiveBanner((LinearLayout) findViewById(R.id.linearAds), 0);

        }
        if (remoteConfig.getBoolean(R.string.google_ad_enable, true) && this.remoteConfig.getBoolean(R.string.exit_app_enable, false)) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(AdUnitHelper.getAdUnitId(remoteConfig, AdType.INTERSTITIAL));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Targets the system settings app-details screen by explicit class name with a package: URI;
     * if starting it throws, a toast shows the package name instead.
     */
    public void openAppSettings(AppItem item) {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings",
                    "com.android.settings.applications.InstalledAppDetails");
            intent.setData(Uri.fromParts("package", item.info.getPackageName(),
                    null));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, item.info.getPackageName(), Toast.LENGTH_SHORT)
                    .show();
        }

    }

    /**
     * The app is flagged ignored and also dropped from apps before the list refreshes.
     */
    public void ignoreApp(AppItem item) {
        item.info.setIgnored(true);
        apps.remove(item.info);
        adapter.notifyDataSetChanged();

    }

    /**
     * Binds the views and also builds the data. AppInfo.init runs before the running-app list is
     * fetched, and CleanTimeUtils.init runs before the delayed runnable reads the last clean time.
     */
    public void initViews() {
        mainLayout = findViewById(R.id.layout_phone_main);
        backButton = findViewById(R.id.btn_back);
        scanningLayout = findViewById(R.id.ll_phoneScanning);
        scannedLayout = findViewById(R.id.rl_phoneScanned);
        waveView = findViewById(R.id.waveLoadingView);
        ramInfo = findViewById(R.id.ram_info);
        perRamInfo = findViewById(R.id.per_ram_info);
        appCountView = findViewById(R.id.tv_appCount);
        listView = findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        killRamButton = findViewById(R.id.btn_kill_ram);
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        AppInfo.init(true, this, getPackageName());
        apps = ProcessUtils.getRunningApps(this, activityManager);
        adapter = new AppAdapter(this, apps);
        context = this;
        CleanTimeUtils.init(context);
    }

    /**
     * If killProcess throws, the app stays in apps, but the list is refreshed in both cases.
     */
    public void killApp(AppItem item) {
        try {
            ProcessUtils.killProcess(activityManager, item.info.getPackageName());
            // The entry is removed only after killProcess returns without throwing.
            apps.remove(item.info);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            adapter.notifyDataSetChanged();
        }

    }

}
