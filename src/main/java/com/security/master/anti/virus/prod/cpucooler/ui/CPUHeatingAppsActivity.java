/*
 * Shows the battery temperature, a CPU load figure and the list of running apps, and lets the user
 * stop, tick, hide or inspect those apps. onCreate binds the views and the kill button through
 * initViews, then loads the banner. Each onResume registers a one-shot BatteryReceiver, recomputes
 * the load and rebuilds the app list and adapter. The receiver stores the temperature that drives
 * both the status text and the colour theme. The fromNotification flag is carried through saved
 * state and into CPUCoolingActivity, and it decides what the back action opens.
 */
package com.security.master.anti.virus.prod.cpucooler.ui;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.security.master.anti.virus.prod.BaseActivity;
import com.security.master.anti.virus.prod.R;
import com.security.master.anti.virus.prod.ads.AdManager;
import com.security.master.anti.virus.prod.ads.RemoteConfig;
import com.security.master.anti.virus.prod.antivirus.ui.MenuActivity;
import com.security.master.anti.virus.prod.process.ProcessUtils;
import com.security.master.anti.virus.prod.process.apps.AppAdapter;
import com.security.master.anti.virus.prod.process.apps.AppInfo;
import com.security.master.anti.virus.prod.process.apps.AppItem;
import com.security.master.anti.virus.prod.views.WaveLoadingView;
import com.security.master.anti.virus.prod.widgets.actionview.ActionView;
import util.status.bar.StatusBarStyler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class CPUHeatingAppsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    ActionView backButton;
    Button killRamButton;
    TextView cpuTempView, cpuStatusView, cpuPercentageView, appsCountView;
    ListView listView;
    public AppAdapter adapter;

    WaveLoadingView waveView;
    private RelativeLayout cpuLayout, waveLayout;
    /**
     * Battery temperature in whole degrees, written only by BatteryReceiver; it stays 0.0 until
     * the first broadcast, so the theme call at the end of initViews picks the default colours.
     */
    double temperature;
    private AdView adView;
    /**
     * Backing data for the list: killApp and ignoreApp remove entries, the kill button counts its
     * checked entries, and loadApps replaces it outright.
     */
    private ArrayList<AppInfo> apps;
    /**
     * "Yes" makes back open MenuActivity; the value is also forwarded to CPUCoolingActivity.
     */
    String fromNotification = "No";
    ActivityManager activityManager = null;
    RemoteConfig config;
    AdManager adManager;
    AlertDialog dialog;

    /**
     * The dialog rows are matched by position (0 kill, 1 toggle, 2 ignore, 3 settings), the same
     * codes performAction uses, so reordering R.array.select_dialog_items changes which action
     * each label runs.
     */
    private void showActionDialog(final AppItem item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialog = builder.setTitle(item.info.getAppName()).setIcon(item.info.getIcon()).setItems(R.array.select_dialog_items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    CPUHeatingAppsActivity.this.killApp(item);
                } else if (which == 1) {
                    CPUHeatingAppsActivity.toggleChecked(item);
                } else if (which == 2) {
                    CPUHeatingAppsActivity.this.ignoreApp(item);
                } else if (which == 3) {
                    CPUHeatingAppsActivity.this.openAppSettings(item);
                }
            }
        }).create();

        dialog.show();
    }

    /**
     * Flips both the checkbox view and the model flag so that what the user sees matches what the
     * kill button later counts.
     */
    public static void toggleChecked(AppItem item) {
        boolean checked;
        if (item.info.isChecked()) {
            checked = false;
        } else {
            checked = true;
        }
        item.checkBox.setChecked(checked);
        item.info.setChecked(checked);
    }

    /**
     * Each row view carries its AppItem as its tag; code 4 opens the action dialog instead of
     * acting at once.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        performAction((AppItem) view.getTag(), 4);
    }

    /**
     * Bounds are strict: 45.0 degrees still gets the orange theme and 30.0 gets the default one;
     * the status bar colour is reset in each branch to match.
     */
    private void updateThemeByTemperature() {
        if (temperature > 45.0d) {
            cpuLayout.setBackgroundResource(R.drawable.grdnt_risk_bg);
            waveView.setWaveColor(ContextCompat.getColor(this, R.color.redPrimary));
            waveLayout.setBackgroundResource(R.drawable.grdnt_risk_bg);
            StatusBarStyler.makeStatusBarTransparent(this);
            StatusBarStyler.setStatusBarColor(this, getResources().getColor(R.color.redPrimaryDark), 10);
            return;
        } else if (temperature > 30.0d) {
            cpuLayout.setBackgroundResource(R.drawable.grdnt_medium_bg);
            waveView.setWaveColor(ContextCompat.getColor(this, R.color.orangePrimary));
            waveLayout.setBackgroundResource(R.drawable.grdnt_medium_bg);
            StatusBarStyler.makeStatusBarTransparent(this);
            StatusBarStyler.setStatusBarColor(this, getResources().getColor(R.color.orangePrimaryDark), 10);
            return;
        } else {
            cpuLayout.setBackgroundResource(R.drawable.grdnt_main_bg);
            waveView.setWaveColor(ContextCompat.getColor(this, R.color.colorPrimary));
            waveLayout.setBackgroundResource(R.drawable.grdnt_main_bg);
            StatusBarStyler.makeStatusBarTransparent(this);
            StatusBarStyler.setStatusBarColor(this, getResources().getColor(R.color.colorPrimaryDark), 10);
            return;
        }
    }

    /**
     * Codes 0 to 4 are handled; any other code does nothing.
     */
    private void performAction(AppItem item, int action) {
        if (action == 0) {
            killApp(item);
        } else if (action == 1) {
            toggleChecked(item);
        } else if (action == 2) {
            ignoreApp(item);
        } else if (action == 3) {
            openAppSettings(item);
        } else if (action == 4) {
            showActionDialog(item);
        }
    }

    // Below API 26 the load comes from /proc/stat; from API 26 on it is derived from current vs. maximum core frequencies.
    public void updateCpuUsage() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                // Only the first line of /proc/stat is read, the aggregate "cpu" line with
                // counters summed over all cores.
                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
                String load = reader.readLine();
                reader.close();
                // That line has two spaces after "cpu", so toks[1] is empty and toks[2], toks[3],
                // toks[4] and toks[5] hold user, nice, system and idle.
                String[] toks = load.split(" ");
                long idle = Long.parseLong(toks[5]);
                long busy = ((Long.parseLong(toks[2]) + Long.parseLong(toks[3])) + Long.parseLong(toks[4])) ;
                // The counters are totals since boot, so this is the busy share over that whole
                // span. Example: busy 300 and idle 700 give 30.0%, and the wave is set to 70.
                float usage = busy * 100.0F / (busy + idle);
                cpuPercentageView.setText(String.format("%.1f", usage) + "%");
                waveView.setProgressValue(100 - ((int) usage));
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } else {

            try {
                long curr=0l;
                long total=0l;
                // The pattern admits one digit only, so it matches cpu0 to cpu9 and rejects
                // entries such as cpufreq, cpuidle and cpu10.
                for (File dir : new File("/sys/devices/system/cpu/").listFiles()) {
                    if (Pattern.matches("cpu[0-9]", dir.getName())) {
                        // A failed open or read on one core is printed and the loop moves on. A
                        // file whose text is not a number throws past these catches and abandons
                        // the whole update.
                        try {
                            BufferedReader entry = new BufferedReader(new InputStreamReader(new FileInputStream("/sys/devices/system/cpu/" + dir.getName() + "/cpufreq/cpuinfo_max_freq")));

                            StringBuffer entryBuilder = new StringBuffer();

                            String list = entry.readLine();
                            while (list != null) {
                                entryBuilder.append(list);
                                list = entry.readLine();
                            }
                            entry.close();
                            // The file holds a single frequency value; its lines are joined before
                            // parsing.
                            total+=Long.parseLong(entryBuilder.toString());
                            Log.e("TAG", "CPU Info Freq===>" + entryBuilder.toString());

                            BufferedReader entry2 = new BufferedReader(new InputStreamReader(new FileInputStream("/sys/devices/system/cpu/" + dir.getName() + "/cpufreq/scaling_cur_freq")));

                            StringBuffer entryBuilder2 = new StringBuffer();

                            String list2 = entry2.readLine();
                            while (list2 != null) {
                                entryBuilder2.append(list2);
                                list2 = entry2.readLine();
                            }
                            entry2.close();

                            curr+=Long.parseLong(entryBuilder2.toString());
                            Log.e("TAG","CPU Scale Freq===>"+ entryBuilder2.toString());
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
               // This is the share of the summed maximum frequency that is in use. Example:
               // total 4,000,000 and curr 1,000,000 give 25.0%. If no core was read, total is 0
               // and the float division gives NaN instead of throwing.
               float percent=(float)curr*100/total;
                cpuPercentageView.setText(String.format("%.1f", percent) + "%");
                int progressValue=100-((int)percent);
                // A load under 1% truncates to 0 and gives 100, and so does NaN, which casts to
                // int 0. In those cases the wave is drawn at 75 instead of full. Example: 0.6%
                // gives 100, so the wave shows 75.
                if(progressValue==100){
                    waveView.setProgressValue(75);
                }else
                    waveView.setProgressValue(progressValue);

            } catch (Exception exception) {
                exception.printStackTrace();
            }

        }
    }

    /**
     * Bands are three degrees wide and each upper bound is exclusive. Example: 35 gives
     * slight_heated, 45 gives heated_cpu, and 48 or more gives extrem_heat; several neighbouring
     * bands share one message.
     */
    public void updateStatusText(double temp) {

        if (temp < 21) {
            cpuStatusView.setText(getResources().getString(R.string.running_fine));
        } else if (temp < 24) {
            cpuStatusView.setText(getResources().getString(R.string.no_heatproblem));
        } else if (temp < 27) {
            cpuStatusView.setText(getResources().getString(R.string.running_fine));
        } else if (temp < 30) {
            cpuStatusView.setText(getResources().getString(R.string.no_heatproblem));
        } else if (temp < 33) {
            cpuStatusView.setText(getResources().getString(R.string.running_fine));
        } else if (temp < 36) {
            cpuStatusView.setText(getResources().getString(R.string.slight_heated));
        } else if (temp < 39) {
            cpuStatusView.setText(getResources().getString(R.string.heat_increasing));
        } else if (temp < 42) {
            cpuStatusView.setText(getResources().getString(R.string.heat_increasing));
        } else if (temp < 45) {
            cpuStatusView.setText(getResources().getString(R.string.heating_cpu));
        } else if (temp < 48) {
            cpuStatusView.setText(getResources().getString(R.string.heated_cpu));
        } else {
            cpuStatusView.setText(getResources().getString(R.string.extrem_heat));
        }
    }

    public void onBackPressed() {
        // When the screen was opened from a notification, the menu is started before this activity
        // closes.
        if(fromNotification.equals("Yes"))
            startActivity(new Intent(this, MenuActivity.class));
        super.onBackPressed();
    }

    /**
     * The layout must be set before initViews looks up views, and config and adManager must exist
     * before loadAds reads them.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpu_activity_heatingapps);
        StatusBarStyler.makeStatusBarTransparent(this);
        StatusBarStyler.setStatusBarColor(this, getResources().getColor(R.color.colorPrimaryDark), 10);
        config = new RemoteConfig(this);
        adManager=new AdManager(this);
        initViews();
        loadAds();
        // A first launch reads the flag from the intent extras; a recreated activity reads the
        // value onSaveInstanceState stored. That value was put as a String and is read back
        // through getSerializable, which the cast accepts because String is Serializable.
        fromNotification = savedInstanceState == null ? getIntent().getExtras().getString("From Notification") : (String) savedInstanceState.getSerializable("From Notification");
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("From Notification", fromNotification);
    }

    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the latest reading
        // right after registering; it then unregisters itself, which gives one temperature update
        // per resume.
        registerReceiver(new BatteryReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        updateCpuUsage();
        // loadApps builds a new adapter each time, so the list view has to be pointed at it again.
        loadApps();
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    public void loadAds() {
        // The banner defaults to on when the config has no value. If it is off, adView stays null,
        // and the pause, resume and destroy hooks skip it.
        if(config.getBoolean(R.string.google_ad_enable, true)) {
            adView = adManager.loadAdaptiveBanner((LinearLayout) findViewById(R.id.linearAds), 0);
        }
    }


    public void openAppSettings(AppItem item) {
        try {
            // This opens the system settings app's detail screen for one package by naming its
            // class directly; if starting it throws, only a toast with the package name appears.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.applications.InstalledAppDetails");
            intent.setData(Uri.fromParts("package", item.info.getPackageName(), null));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, item.info.getPackageName(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces both the app list and the adapter without attaching the adapter; callers set it on
     * listView. It needs activityManager from initViews.
     */
    public void loadApps() {
        apps = ProcessUtils.getRunningApps(this, activityManager);
        adapter = new AppAdapter(this, apps);
        appsCountView.setText(adapter.getCount() + "");
    }

    /**
     * The entry is flagged as ignored and dropped from the shown list; the notify call redraws the
     * rows.
     */
    public void ignoreApp(AppItem item) {
        item.info.setIgnored(true);
        apps.remove(item.info);
        adapter.notifyDataSetChanged();
    }

    public void initViews() {
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CPUHeatingAppsActivity.this.onBackPressed();
            }
        });
        waveLayout = findViewById(R.id.relativeWave);
        cpuLayout = findViewById(R.id.layout_cpu);
        waveView = findViewById(R.id.waveLoadingView);
        cpuTempView = findViewById(R.id.txt_cpuTemp);
        cpuStatusView = findViewById(R.id.txt_cpuStatus);
        cpuPercentageView = findViewById(R.id.txt_cpuPercentage);
        appsCountView = findViewById(R.id.txt_appsCount);

        listView = findViewById(R.id.listview);
        listView.setOnItemClickListener(this);

        // activityManager must be set here, before onResume calls loadApps and before any kill
        // uses it.
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        AppInfo.init(true, this, getPackageName());

        killRamButton = findViewById(R.id.btn_kill_ram);
        killRamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked apps are counted before killAllApps rebuilds the list, so the message
                // reports what was selected for hibernation.
                int count = 0;
                for (AppInfo app : CPUHeatingAppsActivity.this.apps) if (app.isChecked()) count++;
                CPUHeatingAppsActivity.this.killAllApps();
                Intent coolingIntent = new Intent(CPUHeatingAppsActivity.this.getApplicationContext(), CPUCoolingActivity.class);
                coolingIntent.putExtra("From Notification", CPUHeatingAppsActivity.this.fromNotification);
                // The checked apps, which killAllApps hibernates, are counted before it rebuilds
                // the list.
                coolingIntent.putExtra("appCount", count + "  App(s) \n hibernated to cool phone CPU");
                CPUHeatingAppsActivity.this.startActivity(coolingIntent);
                // Finishing keeps this screen from reappearing when back is pressed on the cooling
                // screen.
                CPUHeatingAppsActivity.this.finish();
            }
        });

        updateThemeByTemperature();
    }

    /**
     * If stopping the process throws, the list keeps the entry and is only redrawn.
     */
    public void killApp(AppItem item) {
        try {
            ProcessUtils.killProcess(this.activityManager, item.info.getPackageName());
            this.apps.remove(item.info);
            this.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * After the processes are stopped, loadApps reloads the running apps; a fresh adapter over
     * that list is then attached to the view.
     */
    public void killAllApps() {
        ProcessUtils.killAllProcesses(this, this.apps, this.activityManager);
        loadApps();
        this.adapter = new AppAdapter(this, this.apps);
        this.listView.setAdapter(this.adapter);
    }

    /**
     * Inner class, so it writes this activity's temperature and views directly.
     */
    public class BatteryReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {

            // EXTRA_TEMPERATURE is in tenths of a degree Celsius, and integer division drops the
            // fraction. Example: 367 becomes 36, shown as 36.0 °C, with status heat_increasing and
            // the orange theme. A missing extra gives 0, which shows running_fine with the default
            // theme.
            int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
            temperature = temp;
            updateStatusText(temperature);
            cpuTempView.setText(String.format("%.1f", temperature) + " °C");
            updateThemeByTemperature();
            unregisterReceiver(this);
        }
    }

}
