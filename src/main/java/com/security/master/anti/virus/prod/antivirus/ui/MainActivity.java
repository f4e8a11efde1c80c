/*
 * Runs a two-part threat scan when the screen opens and shows the outcome. One background task
 * hashes the APK of each non-system installed app and checks the hash with VirusChecker; a second
 * walks external storage recursively and checks each .apk file the same way. App hits go through
 * virusApps into RiskAppRepository, and file hits go through infectedFiles into VirusRepository.
 * Both tasks are started with execute(), which uses AsyncTask's default serial executor, so the
 * storage task's onPostExecute sees the app results when it sets scanFinished and calls refreshUi.
 * refreshUi adds those hits to a count of non-whitelisted apps requesting permissions from
 * riskPermissions, then picks a protected, risk or medium result screen and stores isRisk in
 * MasterPrefs.
 */
package com.security.master.anti.virus.prod.antivirus.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.google.android.gms.ads.AdView;
import com.security.master.anti.virus.prod.BaseActivity;
import com.security.master.anti.virus.prod.R;
import com.security.master.anti.virus.prod.ads.AdManager;
import com.security.master.anti.virus.prod.ads.RemoteConfig;
import com.security.master.anti.virus.prod.ads.StatusEvent;
import com.security.master.anti.virus.prod.antivirus.adapter.RiskAppAdapter;
import com.security.master.anti.virus.prod.antivirus.adapter.ThreatAdapter;
import com.security.master.anti.virus.prod.antivirus.database.VirusChecker;
import com.security.master.anti.virus.prod.antivirus.model.ScanInfo;
import com.security.master.anti.virus.prod.antivirus.repository.RiskAppRepository;
import com.security.master.anti.virus.prod.antivirus.repository.VirusRepository;
import com.security.master.anti.virus.prod.views.circleprogress.CircleProgressBar2;
import com.security.master.anti.virus.prod.widgets.actionview.ActionView;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.status.bar.StatusBarStyler;

/**
 * Acts as its own animation listener so the check-mark flip can chain two animations. It is also
 * the click listener for the close button and the two result rows.
 */
public class MainActivity extends BaseActivity implements Animation.AnimationListener, View.OnClickListener {

    /**
     * Filled by loadRiskApps; the list's click handler indexes into it by position, which matches
     * the adapter because the adapter shows a prefix of this same list.
     */
    public ArrayList<PackageInfo> riskPackages = new ArrayList<>();
    /**
     * Read once per app in ScanInstalledAppsTask; while false, apps are skipped without hashing or
     * publishing progress.
     */
    public boolean scanEnabled = true;
    ListView riskAppList;
    /**
     * Scratch flag that loadRiskApps resets for each package before checking its permissions.
     */
    boolean hasRiskPermission;
    PackageManager packageManager;
    TextView riskAppsCountText;
    TextView scanPackageText;
    TextView scanStatusText;
    TextView suspiciousText;
    TextView virusText;
    TextView virusFilesText;
    RemoteConfig adConfig;
    AdManager adManager;
    private ThreatAdapter threatAdapter;
    private Animation toMiddleAnimation;
    private Animation fromMiddleAnimation;
    private AdView adView;
    private LinearLayout adsLayout;
    /**
     * Appended from the storage task's worker thread and handed to VirusRepository in that task's
     * onPostExecute.
     */
    public List<String> infectedFiles;
    /**
     * A package maps to false when the user has whitelisted it; reads default to true, so a
     * package with no entry counts as not whitelisted.
     */
    public SharedPreferences whiteListPrefs;
    SharedPreferences.Editor masterPrefsEditor;
    SharedPreferences masterPrefs;
    SharedPreferences.Editor virusPrefsEditor;
    /**
     * Installed apps whose APK hash matched a known virus and which were not whitelisted;
     * published to RiskAppRepository when the app scan ends.
     */
    List<ApplicationInfo> virusApps;
    SharedPreferences virusPrefs;
    CircleProgressBar2 scanProgressBar;
    ActionView closeButton;
    /**
     * Stays false until the storage scan ends, so refreshUi calls made from onResume only update
     * counts and never switch the result screen early.
     */
    boolean scanFinished;
    RelativeLayout containerLayout;
    LinearLayout protectedLayout;
    LinearLayout riskAppsLayout;
    RelativeLayout scanMainLayout;
    RelativeLayout scanningLayout;
    LinearLayout suspiciousLayout;
    LinearLayout virusFilesLayout;
    ListView virusAppsList;
    int riskAppCount = 0;
    int virusCount = 0;
    /**
     * A requested permission marks an app as risky only on an exact string match with an entry
     * here.
     */
    static String[] riskPermissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.SEND_SMS", "android.permission.READ_PHONE_STATE", "android.permission-group.PHONE", "android.permission.CALL_PHONE", "android.permission.PROCESS_OUTGOING_CALLS", "com.android.browser.permission.READ_HISTORY_BOOKMARKS", "com.android.browser.permission.WRITE_HISTORY_BOOKMARKS", "android.permission.READ_SMS", "android.permission.RECORD_AUDIO"};
    /**
     * Flipped at the end of every animation other than toMiddleAnimation.
     */
    private boolean animationToggle = true;

    /**
     * Posts to the UI thread because scanDirectory calls this from the storage task's worker
     * thread.
     */
    private void updateProgress(final int value) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scanProgressBar.setProgress(value);
            }
        });
    }

    /**
     * Reads the file in 1024-byte chunks into an MD5 digest and returns it as 32 lowercase hex
     * digits. Any failure, such as a missing or unreadable file, is logged and turns into an empty
     * string, which callers still pass to VirusChecker.
     */
    private String computeMd5(String filePath) {
        try (FileInputStream fis = new FileInputStream(new File(filePath))) {
            MessageDigest md = MessageDigest.getInstance("md5");
            byte[] dataBytes = new byte[1024];
            int nread = 0;
            while (true) {
                nread = fis.read(dataBytes);
                if (nread == -1) {
                    break;
                }
                md.update(dataBytes, 0, nread);
            }
            byte[] mdbytes = md.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mdbytes.length; i++) {
                // Adding 256 forces three hex digits so substring(1) keeps a two-digit,
                // zero-padded pair; for example byte 0x0A gives 266, "10a", then "0a".
                String hex = Integer.toHexString((mdbytes[i] & 255) + 256);
                if (hex.length() == 1) {
                    sb.append("0");
                }
                sb.append(hex.substring(1));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * True only for regular files whose name contains ".apk" anywhere, so "game.apk.bak" matches
     * as well as "game.apk".
     */
    private boolean isApkFile(String name) {
        File file = new File(name);
        if (!file.isFile() || !file.getName().contains(".apk")) {
            return false;
        }
        return true;
    }

    /**
     * Rebuilds riskPackages using the same filter as countRiskApps: non-system, not whitelisted,
     * and requesting at least one permission from riskPermissions. Packages with no requested
     * permissions are skipped. The list shows at most the first three; with five risky apps, the
     * sublist covers indexes 0 to 2. Clicking a row opens PermissionActivity for that package.
     */
    public void loadRiskApps() {
        List<PackageInfo> packages = this.packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        this.riskPackages.clear();
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && this.whiteListPrefs.getBoolean(applicationInfo.packageName, true)) {
                try {
                    String[] requestedPermissions = packageInfo.requestedPermissions;
                    if (requestedPermissions != null) {
                        this.hasRiskPermission = false;
                        for (String requestedPermission : requestedPermissions) {
                            if (Arrays.asList(this.riskPermissions).contains(requestedPermission)) {
                                this.hasRiskPermission = true;
                            }
                        }
                        if (this.hasRiskPermission) {
                            this.riskPackages.add(packageInfo);
                        }
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        }
        packages.clear();
        // Clearing the adapter first keeps stale rows from showing when no risky apps remain.
        this.riskAppList.setAdapter(null);
        if (this.riskPackages != null && this.riskPackages.size() > 0) {
            int riskSize = Math.min(this.riskPackages.size(), 3);
            RiskAppAdapter riskAppAdapter = new RiskAppAdapter(this.riskPackages.subList(0, riskSize), getApplicationContext());
            this.riskAppList.setAdapter(riskAppAdapter);
        }
        this.riskAppList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent riskActivityIntent = new Intent(MainActivity.this, PermissionActivity.class);
                riskActivityIntent.putExtra("AppPackage", riskPackages.get(position).applicationInfo.packageName);
                startActivity(riskActivityIntent);
            }
        });
    }

    /**
     * Delivered on the main thread and only between onStart and onStop, while this activity is
     * registered with EventBus. Any message other than "Success", compared case-insensitively,
     * leaves the ad container hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoaded(StatusEvent statusEvent) {
        if (statusEvent.getMessage().equalsIgnoreCase("Success")) {
            Transition slide = new Slide(Gravity.BOTTOM);
            slide.setDuration(2000);
            slide.addTarget(R.id.linearAds);
            // Slides the ad container up from the bottom over two seconds instead of popping it
            // in.
            TransitionManager.beginDelayedTransition(protectedLayout, slide);
            this.adsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When toMiddleAnimation ends, the image is swapped to the check mark and fromMiddleAnimation
     * plays, so the icon appears to flip. refreshUi registers this listener on both animations.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == this.toMiddleAnimation) {
            ((ImageView) findViewById(R.id.imageView1)).setImageResource(R.drawable.fan_animation_check_mark);
            findViewById(R.id.imageView1).clearAnimation();
            findViewById(R.id.imageView1).setAnimation(this.fromMiddleAnimation);
            findViewById(R.id.imageView1).startAnimation(this.fromMiddleAnimation);
            return;
        }
        this.animationToggle = !this.animationToggle;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The close button acts like Back, the risk-apps row opens RiskAppsActivity, and the
     * virus-files row opens InfectedFilesActivity. Clicks from any other view are ignored.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        int id = view.getId();
        if (id == R.id.btn_close) {
            onBackPressed();
        } else if (id != R.id.layout_riskApps) {
            if (id == R.id.layout_virusFiles) {
                intent = new Intent(this, InfectedFilesActivity.class);
            } else {
                return;
            }
            startActivity(intent);
        } else {
            startActivity(new Intent(this, RiskAppsActivity.class));
        }
    }

    /**
     * Order matters: bindViews must run before setupAds, which needs adsLayout. whiteListPrefs and
     * packageManager must be set before the tasks start, because their background work reads both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.threats_activity_main);
        // Keeps the display on while the scan runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.adConfig = new RemoteConfig(this);
        this.adManager = new AdManager(this);
        StatusBarStyler.makeStatusBarTransparent(this);
        StatusBarStyler.setStatusBarColor(this, getResources().getColor(R.color.colorPrimaryDark), 10);
        bindViews();
        setupAds();
        this.scanFinished = false;
        // Starts on the scanning screen; the result layouts appear only from refreshUi or the
        // storage task's onPostExecute.
        this.scanningLayout.setVisibility(View.VISIBLE);
        this.suspiciousLayout.setVisibility(View.GONE);
        this.protectedLayout.setVisibility(View.GONE);
        this.virusApps = new ArrayList<>();
        this.infectedFiles = new ArrayList<>();
        this.whiteListPrefs = getSharedPreferences(VirusRepository.PREFS_NAME, MODE_PRIVATE);
        this.packageManager = getPackageManager();
        // Both tasks use the default serial executor, so the storage walk starts only after the
        // app scan's background work finishes.
        new ScanInstalledAppsTask().execute();
        new ScanStorageTask().execute();
    }

    /**
     * The ad view is created elsewhere and may be null; each lifecycle method forwards to it only
     * when present.
     */
    @Override
    public void onDestroy() {
        if (this.adView != null) {
            this.adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (this.adView != null) {
            this.adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adView != null) {
            this.adView.resume();
        }
        // Recounts risky apps on every return to the screen, so changes made in the risk or
        // permission screens show up here.
        refreshUi();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so onAdLoaded only runs while the activity is
        // visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * The remote flag defaults to true, so the native ad loads unless the config turns it off.
     */
    public void setupAds() {
        if (this.adConfig.getBoolean(R.string.google_ad_enable, true)) {
            this.adManager.loadUnifiedNative(this.adsLayout, 0, 1, 0);
        }
    }

    /**
     * Counts the same kind of apps that loadRiskApps collects, but reads the whitelist from the
     * "WhiteListApps" preferences file. For example, a non-system app with no whitelist entry that
     * requests READ_SMS adds one to riskAppCount.
     */
    public void countRiskApps() {
        this.riskAppCount = 0;
        List<PackageInfo> packages = getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
        SharedPreferences whiteList = getSharedPreferences("WhiteListApps", MODE_PRIVATE);
        for (int i = 0; i < packages.size(); i++) {
            boolean hasRiskPermission = false;
            PackageInfo packageInfo = packages.get(i);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && whiteList.getBoolean(applicationInfo.packageName, true)) {
                try {
                    String[] requestedPermissions = packageInfo.requestedPermissions;
                    if (requestedPermissions != null) {
                        for (String requestedPermission : requestedPermissions) {
                            if (Arrays.asList(this.riskPermissions).contains(requestedPermission)) {
                                hasRiskPermission = true;
                            }
                        }
                        if (hasRiskPermission) {
                            this.riskAppCount++;
                        }
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        }
    }

    /**
     * The problem total is infected files plus virus apps plus riskAppCount. Counts and lists
     * update on every call, but the result screen changes only after scanFinished is set. A total
     * of zero gives the green protected screen with the check-mark flip. Any infected file or
     * virus app gives the risk screen. Otherwise only permission-risky apps remain, for example 0
     * files, 0 virus apps and 2 risky apps, which gives the medium screen with the "No Malware
     * found!" text. isRisk is stored as true in both non-zero cases.
     */
    public void refreshUi() {
        countRiskApps();
        this.riskAppsCountText.setText(this.riskAppCount + " ");
        if (this.riskAppCount > 0) {
            this.riskAppsLayout.setVisibility(View.VISIBLE);
            // loadRiskApps runs only when the count is positive, so the preview list is not
            // rebuilt while its row is hidden.
            loadRiskApps();
        } else {
            this.riskAppsLayout.setVisibility(View.GONE);
        }
        this.virusFilesText.setText("" + VirusRepository.getInstance().getFiles().size());
        if (VirusRepository.getInstance().getFiles().size() > 0) {
            this.virusFilesLayout.setVisibility(View.VISIBLE);
        } else {
            this.virusFilesLayout.setVisibility(View.GONE);
        }
        this.threatAdapter = new ThreatAdapter(RiskAppRepository.getInstance().getApps(), getApplicationContext());
        this.virusAppsList.setAdapter(this.threatAdapter);
        this.suspiciousText.setText((VirusRepository.getInstance().getFiles().size() + RiskAppRepository.getInstance().getApps().size() + this.riskAppCount) + " Problem(s) found");
        if (this.scanFinished) {
            if (VirusRepository.getInstance().getFiles().size() + RiskAppRepository.getInstance().getApps().size() + this.riskAppCount == 0) {
                this.suspiciousLayout.setVisibility(View.GONE);
                this.scanningLayout.setVisibility(View.GONE);
                Transition slide = new Slide(Gravity.BOTTOM);
                slide.setDuration(1500);
                slide.addTarget(R.id.layout_protected);
                TransitionManager.beginDelayedTransition(this.scanMainLayout, slide);
                this.protectedLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.imageView1).clearAnimation();
                findViewById(R.id.imageView1).setAnimation(this.toMiddleAnimation);
                findViewById(R.id.imageView1).startAnimation(this.toMiddleAnimation);
                // Setting the listeners right after starting still works, because the animation
                // cannot end before this UI-thread method returns.
                this.toMiddleAnimation.setAnimationListener(this);
                this.fromMiddleAnimation.setAnimationListener(this);
                this.masterPrefsEditor.putBoolean("isRisk", false);
                this.masterPrefsEditor.apply();
                this.containerLayout.setBackgroundResource(R.drawable.grdnt_green_bg);
                this.scanMainLayout.setBackgroundResource(R.drawable.grdnt_green_bg);
            } else if (VirusRepository.getInstance().getFiles().size() != 0 || RiskAppRepository.getInstance().getApps().size() != 0) {
                this.suspiciousLayout.setVisibility(View.VISIBLE);
                this.protectedLayout.setVisibility(View.GONE);
                this.scanningLayout.setVisibility(View.GONE);
                this.masterPrefsEditor.putBoolean("isRisk", true);
                this.masterPrefsEditor.apply();
                this.containerLayout.setBackgroundResource(R.drawable.grdnt_risk_bg);
                this.scanMainLayout.setBackgroundResource(R.drawable.grdnt_risk_bg);
            } else {
                this.suspiciousLayout.setVisibility(View.VISIBLE);
                this.protectedLayout.setVisibility(View.GONE);
                this.scanningLayout.setVisibility(View.GONE);
                this.suspiciousText.setText("No Malware found!");
                this.masterPrefsEditor.putBoolean("isRisk", true);
                this.masterPrefsEditor.apply();
                this.containerLayout.setBackgroundResource(R.drawable.grdnt_medium_bg);
                this.scanMainLayout.setBackgroundResource(R.drawable.grdnt_medium_bg);
            }
        }
    }

    /**
     * Besides finding the views, this loads both flip animations and opens the MasterPrefs and
     * VirusPrefs editors that refreshUi and both tasks write through. It must therefore run before
     * either task starts.
     */
    public void bindViews() {
        this.toMiddleAnimation = AnimationUtils.loadAnimation(this, R.anim.to_middle);
        this.fromMiddleAnimation = AnimationUtils.loadAnimation(this, R.anim.from_middle);
        this.scanMainLayout = findViewById(R.id.layout_scan_main);
        this.containerLayout = findViewById(R.id.layout_container);
        this.protectedLayout = findViewById(R.id.layout_protected);
        this.scanningLayout = findViewById(R.id.layout_scanning);
        this.scanStatusText = findViewById(R.id.txt_scan_status);
        this.scanPackageText = findViewById(R.id.txt_scan_package);
        this.scanProgressBar = findViewById(R.id.bar_scanning);
        this.virusText = findViewById(R.id.txt_virus);
        this.closeButton = findViewById(R.id.btn_close);
        this.closeButton.setOnClickListener(this);
        this.suspiciousLayout = findViewById(R.id.layout_suspicious);
        this.suspiciousText = findViewById(R.id.txt_suspicious);
        this.riskAppsLayout = findViewById(R.id.layout_riskApps);
        this.riskAppsCountText = findViewById(R.id.txt_riskApps);
        this.virusAppsList = findViewById(R.id.lv_virus_apps);
        this.riskAppsLayout.setOnClickListener(this);
        this.virusFilesLayout = findViewById(R.id.layout_virusFiles);
        this.virusFilesText = findViewById(R.id.txt_virusFiles);
        this.riskAppList = findViewById(R.id.listRiskApps);
        this.adsLayout = findViewById(R.id.linearAds);
        this.virusFilesLayout.setOnClickListener(this);
        this.masterPrefs = getSharedPreferences("MasterPrefs", MODE_PRIVATE);
        this.masterPrefsEditor = this.masterPrefs.edit();
        this.virusPrefs = getSharedPreferences("VirusPrefs", MODE_PRIVATE);
        this.virusPrefsEditor = this.virusPrefs.edit();
    }

    /**
     * Walks the tree depth first, hashing each .apk file and recording known-virus matches in
     * infectedFiles. The app scan caps progress at 90, so each directory adds 5 and each APK adds
     * 2 only while progress is between 90 and 99; from 90, three directories reach 100 and later
     * steps are skipped.
     */
    public void scanDirectory(File root) {
        try {
            // listFiles returns null for unreadable directories, which throws here. The catch is
            // inside each recursive call, so such a subdirectory ends only its own call and its
            // parent keeps going.
            for (File file : root.listFiles()) {
                if (file.isDirectory()) {
                    if (this.scanProgressBar.getProgress() >= 90 && this.scanProgressBar.getProgress() < 100) {
                        updateProgress(this.scanProgressBar.getProgress() + 5);
                    }
                    scanDirectory(file);
                } else if (isApkFile(file.getAbsolutePath())) {
                    if (this.scanProgressBar.getProgress() >= 90 && this.scanProgressBar.getProgress() < 100) {
                        updateProgress(this.scanProgressBar.getProgress() + 2);
                    }
                    String md5 = computeMd5(file.getAbsolutePath());
                    if (isApkFile(file.getAbsolutePath()) && VirusChecker.isKnownVirus(md5, this)) {
                        this.infectedFiles.add(file.getAbsolutePath());
                        // This runs on the storage scan's worker thread; views change on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.this.containerLayout.setBackgroundResource(R.drawable.grdnt_risk_bg);
                                MainActivity.this.scanMainLayout.setBackgroundResource(R.drawable.grdnt_risk_bg);
                            }
                        });
                    }
                }
            }
        } catch (NullPointerException exception) {
            Log.i("NullPointerException", "@new Scan().scan()");
        }
    }

    /**
     * Hashes each non-system app's installed APK and checks it against VirusChecker. It publishes
     * the app label, the running count and the total for each app. Matches that are not
     * whitelisted are counted, recorded in virusApps and flagged in VirusPrefs.
     */
    public class ScanInstalledAppsTask extends AsyncTask<Void, String, String> {
        public ScanInstalledAppsTask() {
        }

        @Override
        protected String doInBackground(Void... voids) {
            List<PackageInfo> applications = packageManager.getInstalledPackages(0);
            List<PackageInfo> filteredApps = new ArrayList<>();
            if (isCancelled()) {
                return "";
            }
            for (int i = 0; i < applications.size(); i++) {
                PackageInfo packageInfo = applications.get(i);
                // FLAG_SYSTEM is a single bit, so the masked value is zero exactly for non-system
                // apps.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                    filteredApps.add(packageInfo);
                }
            }
            int scannedCount = 0;
            for (PackageInfo pkg : filteredApps) {
                if (scanEnabled) {
                    String sourceDir = pkg.applicationInfo.sourceDir;
                    String md5 = computeMd5(sourceDir);
                    ScanInfo scanInfo = new ScanInfo();
                    scanInfo.setPackname(pkg.applicationInfo.packageName);
                    scanInfo.setName(pkg.applicationInfo.loadLabel(packageManager).toString());
                    scanInfo.setFilePath(sourceDir);
                    if (VirusChecker.isKnownVirus(md5, MainActivity.this)) {
                        String virusDesc = VirusChecker.getVirusDesc(md5, MainActivity.this);
                        ApplicationInfo applicationInfo = pkg.applicationInfo;
                        // Whitelisted user apps are not counted as infected
                        if (whiteListPrefs != null && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !whiteListPrefs.getBoolean(applicationInfo.packageName, true)) {
                            scanInfo.setVirus(false);
                        } else {
                            virusCount++;
                            virusApps.add(pkg.applicationInfo);
                            // Each hit is written to VirusPrefs as soon as it is found rather than
                            // once the loop ends.
                            virusPrefsEditor.putBoolean(pkg.applicationInfo.packageName, true).apply();
                            scanInfo.setVirus(true);
                        }
                        scanInfo.setVirus_desc(virusDesc);
                    } else {
                        scanInfo.setVirus(false);
                    }
                    scannedCount++;
                    String[] progressValues = new String[3];
                    progressValues[0] = (String) MainActivity.this.packageManager.getApplicationLabel(pkg.applicationInfo);
                    progressValues[1] = "" + scannedCount;
                    progressValues[2] = filteredApps.size() + "";
                    publishProgress(progressValues);
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            // Runs on the UI thread after the loop; refreshUi reads the published list from
            // RiskAppRepository.
            RiskAppRepository.getInstance().setApps(virusApps);
        }

        @Override
        public void onProgressUpdate(String... progress) {
            // Converts the count to a percentage capped at 90, which leaves the last stretch for
            // the storage scan; 45 of 50 gives 90, and 46 of 50 gives 92, which is held at 90. The
            // total is never zero here, because progress is only published from inside the loop
            // over the apps.
            int value = (Integer.parseInt(progress[1]) * 100) / Integer.parseInt(progress[2]);
            if (value > 90) {
                updateProgress(90);
            } else {
                updateProgress(value);
            }
            MainActivity.this.scanStatusText.setText("Scanning[" + progress[1] + "/" + progress[2] + "]");
            MainActivity.this.scanPackageText.setText(progress[0]);
            MainActivity.this.virusText.setText(MainActivity.this.virusCount + " Found");
        }
    }

    /**
     * Scans external storage from its root on a worker thread and then settles the final result
     * screen.
     */
    private class ScanStorageTask extends AsyncTask<Void, String, String> {
        private ScanStorageTask() {
        }

        @Override
        public String doInBackground(Void... voids) {
            if (isCancelled()) {
                return "";
            }
            scanDirectory(Environment.getExternalStorageDirectory());
            return null;
        }

        /**
         * Runs on the UI thread once the storage walk ends. It fills the bar, publishes
         * infectedFiles, and stores today's date as MM/dd/yyyy under scanTime. When any problem
         * exists, the suspicious layout slides in.
         */
        @Override
        public void onPostExecute(String result) {
            updateProgress(100);
            VirusRepository.getInstance().setFiles(infectedFiles);
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            String date = sdf.format(new Date());
            masterPrefsEditor.putString("scanTime", date);
            masterPrefsEditor.apply();
            if (VirusRepository.getInstance().getFiles().size() + RiskAppRepository.getInstance().getApps().size() + riskAppCount != 0) {
                Transition slide = new Slide(Gravity.BOTTOM);
                slide.setDuration(1000);
                slide.addTarget(R.id.layout_suspicious);
                TransitionManager.beginDelayedTransition(scanMainLayout, slide);
                suspiciousLayout.setVisibility(View.VISIBLE);
                scanningLayout.setVisibility(View.GONE);
            }
            // Must be set before refreshUi, or that call would update counts without choosing the
            // protected, risk or medium screen.
            scanFinished = true;
            refreshUi();
        }

        @Override
        public void onProgressUpdate(String... progress) {
        }
    }
}
