/*
 * Scans the device for junk, lists what it finds in an expandable list where whole groups or
 * single items can be selected, and deletes the chosen items. onCreate builds the views, a
 * main-thread Handler and four empty groups, then starts two background scans. The scan listeners
 * post numbered messages to that Handler, and each finish message leads to refreshSummary, which
 * acts only once both scans have reported. refreshSummary either reveals the clean button or, when
 * the last clean was at most 20 minutes ago, goes straight to JunkCleanActivity. The groups map,
 * the checked flags and the selected-size sums are shared by the adapter, the scan callbacks and
 * the cleaning thread.
 */
package com.security.master.anti.virus.prod.junkcleaner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.security.master.anti.virus.prod.R;
import com.security.master.anti.virus.prod.antivirus.ui.MenuActivity;
import com.security.master.anti.virus.prod.ads.AdManager;
import com.security.master.anti.virus.prod.ads.RemoteConfig;
import com.security.master.anti.virus.prod.common.util.MessageDialog;
import com.security.master.anti.virus.prod.common.util.JunkUtils;
import com.security.master.anti.virus.prod.common.util.ResourceUtils;
import com.security.master.anti.virus.prod.utils.CleanTimeUtils;
import com.security.master.anti.virus.prod.junkcleaner.callback.JunkScanListener;
import com.security.master.anti.virus.prod.junkcleaner.task.JunkScanTask;
import com.security.master.anti.virus.prod.junkcleaner.task.OverallScanTask;
import com.security.master.anti.virus.prod.junkcleaner.model.JunkGroup;
import com.security.master.anti.virus.prod.junkcleaner.model.JunkInfo;
import com.security.master.anti.virus.prod.views.circleprogress.CircleProgressBar2;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import util.status.bar.StatusBarStyler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class JunkMainActivity extends Activity {

    /**
     * Request code passed to startActivityForResult when the usage-access settings screen is
     * opened.
     */
    public int usageRequestCode = 1;


    /**
     * The adapter looks groups up by list position, so the keys must be exactly the positions 0 to
     * size-1. It stays null until initGroups runs, and checkCleanFinished later nulls each group's
     * children.
     */
    public HashMap<Integer, JunkGroup> groups = null;
    /**
     * Taken from the launching intent or from saved state; the value "Yes" makes back navigation
     * open MenuActivity first, and the value is forwarded to JunkCleanActivity.
     */
    String fromNotification="No";
    private Button doCleanButton;
    TextView resCacheText, sysCacheText;
    SharedPreferences prefs;
    ImageView ring1, ring2, ring3;
    Animation rotateAnim1, rotateAnim2, rotateAnim3,floatAnim;
    LinearLayout animLayout, cacheLayout;
    /**
     * Whole-group selection flags, set by the group checkboxes and read by startCleaning to decide
     * which groups to delete; all start true.
     */
    boolean apkChecked = true, cacheChecked = true, logChecked = true, tmpChecked = true;
    /**
     * The four per-group sums are moved up and down by the child checkboxes; totalSelectedSize is
     * the figure shown after "Selected:" and sent to the result screen.
     */
    long cacheSelectedSize, apkSelectedSize, logSelectedSize, tmpSelectedSize, totalSelectedSize;
    public BaseExpandableListAdapter junkAdapter;
    /**
     * Each is set by one cleaning message; checkCleanFinished waits until all four are true.
     */
    public boolean apkCleanDone = false, cacheCleanDone = false, logCleanDone = false;
    /**
     * The two scan flags gate refreshSummary; each is set by the matching finish message.
     */
    public boolean overallScanDone = false, systemScanDone = false, tmpCleanDone = false;
    /**
     * Keeps onCreate from starting the scans twice; initGroups resets it and refreshSummary clears
     * it once the summary is shown.
     */
    private boolean scanStarted = false;
    RemoteConfig configHelper;
    AdManager adHelper;
    private LinearLayout adLayout;
    public TextView progressMsgText;
    public TextView scanValueText;
    public TextView  totalSizeText;
    public  CircleProgressBar2 progressBar;
    public  Handler handler;
    /**
     * Kept so onDestroy can cancel both scans.
     */
    private AsyncTask<Void, Void, ArrayList<JunkInfo>> cacheScan, storageScan;
    private ValueAnimator progressAnimator;

    /**
     * Resets the done flags and replaces the map with four empty groups, disabling the clean
     * button until refreshSummary enables it. It reads doCleanButton and ResourceUtils, so
     * onCreate must call it after the view lookups and after ResourceUtils.context is set. It must
     * also run before startScan, whose callbacks add to these groups.
     */
    private void initGroups() {
        scanStarted = false;
        systemScanDone = false;
        cacheCleanDone = false;
        apkCleanDone = false;
        tmpCleanDone = false;
        logCleanDone = false;
        groups = new HashMap<Integer, JunkGroup>();
        doCleanButton.setEnabled(false);

        // group keys: 0 system cache, 1 apk, 2 temp files, 3 log files
        JunkGroup group = new JunkGroup();
        group.mName = ResourceUtils.getString(R.string.system_cache);
        // Each group starts with an empty list, not null, so scan callbacks can addAll and
        // getChildrenCount reports zero before results arrive.
        group.mChildren = new ArrayList<JunkInfo>();
        groups.put(JunkGroup.GROUP_CACHE, group);

        group = new JunkGroup();
        group.mName = ResourceUtils.getString(R.string.apk_clean);
        group.mChildren = new ArrayList<JunkInfo>();
        groups.put(JunkGroup.GROUP_APK, group);

        group = new JunkGroup();
        group.mName = ResourceUtils.getString(R.string.tmp_clean);
        group.mChildren = new ArrayList<JunkInfo>();
        groups.put(JunkGroup.GROUP_TMP, group);

        group = new JunkGroup();
        group.mName = ResourceUtils.getString(R.string.log_clean);
        group.mChildren = new ArrayList<JunkInfo>();
        groups.put(JunkGroup.GROUP_LOG, group);
    }

    /**
     * On Android O and later this asks for the daily usage stats of the last ten seconds. A null
     * or empty list is taken as missing usage access, and a dialog offers to open the system
     * usage-access settings. Earlier versions do nothing here.
     */
    private void requestUsageAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            UsageStatsManager usage = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            List<UsageStats> stats = usage.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 10000, time);
            if (stats == null || stats.isEmpty()) {
                final MessageDialog dialog = new MessageDialog(this, getString(R.string.permission_title), getString(R.string.permission_message));
                dialog.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        startActivityForResult(intent, usageRequestCode);
                    }
                });
                dialog.setCancelButton(getString(R.string.lock_cancel), new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                dialog.getConfirmButton().setText(getString(R.string.lock_ok));
            }
        }
    }

    /**
     * Shows the progress ring and the rotating rings, hides the result area, and starts the
     * 35-second progress animation that swaps the two areas back.
     */
    private void startRingAnimation() {
        startProgressAnimation();
        progressBar.setVisibility(View.VISIBLE);
        ring2.setVisibility(View.VISIBLE);
        ring3.setVisibility(View.VISIBLE);
        cacheLayout.setVisibility(View.GONE);
        animLayout.setVisibility(View.VISIBLE);
        ring2.startAnimation(rotateAnim2);
        ring3.startAnimation(rotateAnim3);
    }

    /**
     * Drives the progress bar from 0 to 100 over 35 seconds, once, with no link to real scan
     * progress. When it ends, the animated area is hidden and the cache area shown. Example: with
     * the default accelerate-decelerate curve, the bar reads 50 at 17.5 seconds.
     */
    private void startProgressAnimation() {
        progressAnimator = ValueAnimator.ofInt(0, 100);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                updateProgress((int) valueAnimator.getAnimatedValue());
            }
        });
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animLayout.setVisibility(View.GONE);
                cacheLayout.setVisibility(View.VISIBLE);
            }
        });
        progressAnimator.setRepeatCount(0);
        progressAnimator.setDuration(35000);
        progressAnimator.start();
    }

    /**
     * Starts the system-cache scan, then the storage scan. Each listener forwards begin, progress
     * and finish as Handler messages, so the views are only touched on the main thread. The finish
     * callbacks write into groups before posting, which is why groups must already exist.
     */
    private void startScan() {

        cacheScan = new JunkScanTask(new JunkScanListener() {

            @Override
            public void onBegin() {
                handler.obtainMessage(4097).sendToTarget();
            }

            @Override
            public void onFinish(ArrayList<JunkInfo> junks) {
                JunkGroup group = groups.get(JunkGroup.GROUP_CACHE);
                // Adds every found entry and sums their sizes into the group total. Example:
                // entries of 3 MB and 5 MB add 8 MB to mSize.
                group.mChildren.addAll(junks);
                for (JunkInfo junk : junks) {
                    group.mSize += junk.mSize;
                }
                handler.obtainMessage(4099).sendToTarget();
            }

            @Override
            public void onProgress(JunkInfo junk) {
                Message msg = handler.obtainMessage(4098);
                msg.obj = junk;
                msg.sendToTarget();
            }
        }).execute();

        storageScan = new OverallScanTask(new JunkScanListener() {

            @Override
            public void onBegin() {
                Log.e("OVERSCAN", "Overall Scan Begin");
                handler.obtainMessage(4129).sendToTarget();
            }

            @Override
            public void onFinish(ArrayList<JunkInfo> junks) {
                Log.e("OVERSCAN", "Overall Scan Finish");

                for (JunkInfo junk : junks) {
                    // Each result entry carries a list of files and only the first one's path is
                    // checked, so every entry must have at least one child. Example:
                    // "/sdcard/a.apk" goes to the apk group, "/sdcard/b.temp" to temp, and
                    // "/sdcard/c.txt" to the cache group.
                    String rootDir = junk.mChildren.get(0).mPath;
                    // sort by the extension of the first file; anything else goes to group 0
                    int type = JunkGroup.GROUP_CACHE;
                    if (rootDir.endsWith(".apk")) {
                        type = JunkGroup.GROUP_APK;
                    } else if (rootDir.endsWith(".tmp") || rootDir.endsWith(".temp")) {
                        type = JunkGroup.GROUP_TMP;
                    } else if (rootDir.endsWith(".log")) {
                        type = JunkGroup.GROUP_LOG;
                    }

                    JunkGroup group = groups.get(type);
                    // The entry's files join the group instead of the entry itself, and the
                    // group's size is assigned this entry's mSize.
                    group.mChildren.addAll(junk.mChildren);
                    group.mSize = junk.mSize;
                }

                handler.obtainMessage(4131).sendToTarget();

            }

            @Override
            public void onProgress(JunkInfo junk) {
                Message msg = handler.obtainMessage(4130);
                msg.obj = junk;
                msg.sendToTarget();
            }
        }).execute();
    }

    /**
     * The animator calls this on every frame; runOnUiThread runs the update at once when already
     * on the main thread.
     */
    private void updateProgress(final int value) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                progressBar.setProgress(value);
            }
        });
    }

    /**
     * Loads a native ad into adLayout unless remote config turns the google_ad_enable flag off;
     * the flag defaults to true.
     */
    public void showAd() {
        if (configHelper.getBoolean(R.string.google_ad_enable,true)) {
            adHelper.loadUnifiedNative(adLayout, 0, 0, 0);
        }
    }

    /**
     * Runs its body only after all four clean messages have arrived. It then shows a zero total,
     * empties every group (null children, zero size) and redraws; getChildrenCount treats the null
     * children as zero rows.
     */
    public void checkCleanFinished() {
        if (cacheCleanDone && apkCleanDone && tmpCleanDone && logCleanDone) {
            progressMsgText.setText("Process Cleanup completed");
            scanValueText.setText("Scan Completed");
            totalSizeText.setText(JunkUtils.formatSize(JunkMainActivity.this, 0));
            for (JunkGroup group : groups.values()) {
                group.mSize = 0;
                group.mChildren = null;
            }
            junkAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called on each scan finish. It always redraws the list, but builds the summary only once
     * both scans have reported.
     */
    public void refreshSummary() {
        junkAdapter.notifyDataSetChanged();
        if (systemScanDone && overallScanDone) {

            // flatten the cache entries so their children follow them in the list
            JunkGroup group = groups.get(JunkGroup.GROUP_CACHE);
            ArrayList<JunkInfo> junks = group.mChildren;
            group.mChildren = new ArrayList<JunkInfo>();
            // Example: cache entries [A with children a1, a2; B] become [A, a1, a2, B]. The child
            // click handler relies on this order to toggle a1 and a2 under A.
            for (JunkInfo junk : junks) {
                group.mChildren.add(junk);
                if (junk.mChildren != null) {
                    group.mChildren.addAll(junk.mChildren);
                }
            }

            // Only groups whose mChecked flag is set count toward this total.
            long totalSize = getSelectedTotal();
            String selectedSize = JunkUtils.formatSize(JunkMainActivity.this, totalSize);
            totalSizeText.setText(selectedSize);
            progressMsgText.setText("Selected: " + selectedSize);
            totalSelectedSize = totalSize;
            scanStarted = false;

            // both time stamps are yyyyMMddHHmm numbers
            String currentTime = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
            CleanTimeUtils.init(getApplicationContext());
            String savedCleanTime = CleanTimeUtils.getLastCleanTime();
            // Both stamps are parsed as dates and their gap taken in minutes.
            long minutes = CleanTimeUtils.minutesBetween(savedCleanTime, currentTime);
            // More than 20 minutes since the stored clean time reveals and enables the clean
            // button. Otherwise the result screen opens at once with the minute count and this
            // activity finishes. Example: a clean 15 minutes ago gives minutes = 15, so the second
            // branch runs.
            if (minutes>20) {
                // Slides the animated area down by its own height, off its current place.
                animLayout.animate().setDuration(800).translationY(animLayout.getHeight());
                doCleanButton.setVisibility(View.VISIBLE);
                doCleanButton.setEnabled(true);
                doCleanButton.startAnimation(floatAnim);

                cacheLayout.setVisibility(View.VISIBLE);
            } else {
                animLayout.animate().setDuration(500).translationY(animLayout.getHeight());
                Intent intent = new Intent(this, JunkCleanActivity.class);
                intent.putExtra("From Notification", fromNotification);
                intent.putExtra("Done","Already Cleaned");
                intent.putExtra("Value","Recently Junks Cleaned"+minutes+" minutes ago");

                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Deletes on a new thread in the order cache, apk, log, temp, skipping groups whose flag is
     * off. Each deleted group posts its done message, and the Handler sets the matching flag on
     * the main thread. The group lists are read from this thread while the main thread also holds
     * them.
     */
    public void startCleaning() {
        new Thread(new Runnable() {

            @Override
            public void run() {

                if (cacheChecked) {
                    JunkUtils.cleanSystemCache(handler);
                    handler.obtainMessage(4353).sendToTarget();
                }

                JunkGroup group = groups.get(JunkGroup.GROUP_APK);
                if (apkChecked) {
                    for (JunkInfo junk : group.mChildren) {
                        JunkUtils.deleteJunk(junk);
                    }
                    handler.obtainMessage(4354).sendToTarget();
                }

                group = groups.get(JunkGroup.GROUP_LOG);
                if (logChecked) {
                    for (JunkInfo junk : group.mChildren) {
                        JunkUtils.deleteJunk(junk);
                    }
                    handler.obtainMessage(4356).sendToTarget();
                }

                group = groups.get(JunkGroup.GROUP_TMP);
                if (tmpChecked) {
                    for (JunkInfo junk : group.mChildren) {
                        JunkUtils.deleteJunk(junk);
                    }
                    handler.obtainMessage(4355).sendToTarget();

                }
            }
        }).start();
    }

    /**
     * Adds up mSize of each group whose mChecked flag is set, ignoring per-item flags. Example:
     * cache 40 MB checked, apk 10 MB unchecked and temp 2 MB checked give 42 MB.
     */
    public long getSelectedTotal() {
        long total = 0;
        for (JunkGroup group : groups.values()) {
            if (group.mChecked) {
                total += group.mSize;
            }
        }
        return total;
    }

    /**
     * After a launch from the notification, MenuActivity is opened first so that leaving this
     * screen lands there. The default back handling then finishes this activity.
     */
    @Override
    public void onBackPressed() {
        if (fromNotification.equals("Yes")) {
            Intent menuIntent = new Intent(this, MenuActivity.class);
            startActivity(menuIntent);
        }

        super.onBackPressed();
    }
    /**
     * Routes clicks on btn_back to the same back behaviour as the system back key.
     */
    public void onClick(View v) {


        if (v.getId() == R.id.btn_back) {

            onBackPressed();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.cleaner_activity_junk_main);
        configHelper = new RemoteConfig(this);
        adHelper = new AdManager(this);
        StatusBarStyler.makeStatusBarTransparent(this);
        StatusBarStyler.setStatusBarColor(this, getResources().getColor(R.color.colorPrimaryDark), 10);
        try {
            // Keeps the screen on during the scan; a failure here is only logged.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestUsageAccess();
        // On first creation the flag comes from the intent extras. After recreation it comes from
        // the bundle filled by onSaveInstanceState, which stores it under the same key.
        if(savedInstanceState==null) {
            Bundle extras = getIntent().getExtras();
            fromNotification = extras.getString("From Notification");
        }
        else{
            fromNotification= (String)savedInstanceState.getSerializable("From Notification");
        }

        SystemBarTintManager helper = new SystemBarTintManager(this);
        helper.setStatusBarTintEnabled(true);
        helper.setNavigationBarTintEnabled(true);
        helper.setTintColor(getResources().getColor(R.color.lock_status_alpha));
        prefs = getSharedPreferences("BoostClean", Context.MODE_PRIVATE);

        // Must be set before initGroups, which reads the group names through ResourceUtils.
        ResourceUtils.context = this.getApplicationContext();

        totalSelectedSize = 0;
        scanValueText = findViewById(R.id.txt_scaning_value);
        animLayout = findViewById(R.id.anim);
        resCacheText = findViewById(R.id.res_cache);
        sysCacheText = findViewById(R.id.sys_cache);
        totalSizeText = findViewById(R.id.total_size);

        progressMsgText = findViewById(R.id.progress_msg);
        cacheLayout = findViewById(R.id.cache);
        floatAnim = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.floatbuttonanim);
        doCleanButton = findViewById(R.id.do_junk_clean);
        progressBar = findViewById(R.id.custom_progress33);

        ring1 = findViewById(R.id.ring1);
        ring2 = findViewById(R.id.ring2);
        ring3 = findViewById(R.id.ring3);
        adLayout = findViewById(R.id.linearAds);
        rotateAnim1 = AnimationUtils.loadAnimation(this, R.anim.rotate1);
        rotateAnim2 = AnimationUtils.loadAnimation(this, R.anim.rotate2);
        rotateAnim3 = AnimationUtils.loadAnimation(this, R.anim.rotate3);

        // ring1 is started here on its own; ring2 and ring3 are started by startRingAnimation.
        ring1.startAnimation(rotateAnim1);
        startRingAnimation();

        showAd();
        // Created on the main thread, so every message from the scan listeners and from the
        // cleaning thread is handled there.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    // system cache scan: begin, progress, finish
                    case 4097:

                        break;
                    case 4098:
                        // Progress messages carry the scanned JunkInfo in obj. The total shown
                        // comes from getSelectedTotal, which only changes as finished results land
                        // in checked groups.
                        progressMsgText.setText("Scanning: " + ((JunkInfo) msg.obj).mPackageName);
                        scanValueText.setText("" + ((JunkInfo) msg.obj).mPackageName);
                        totalSizeText.setText(JunkUtils.formatSize(JunkMainActivity.this, getSelectedTotal()));
                        break;

                    case 4099:
                        JunkGroup group = groups.get(JunkGroup.GROUP_CACHE);
                        // The flag is set before refreshSummary so that whichever scan finishes
                        // second sees both flags.
                        systemScanDone = true;
                        sysCacheText.setText(JunkUtils.formatSize(JunkMainActivity.this, group.mSize));

                        refreshSummary();
                        break;

                    // storage scan: begin, progress, finish
                    case 4129:

                        break;
                    case 4130:
                        progressMsgText.setText("Scanning: " + ((JunkInfo) msg.obj).mPath);
                        scanValueText.setText("" + ((JunkInfo) msg.obj).mPath);
                        totalSizeText.setText(JunkUtils.formatSize(JunkMainActivity.this, getSelectedTotal()));
                        break;

                    case 4131:
                        JunkGroup apkGroup = groups.get(JunkGroup.GROUP_APK);
                        JunkGroup tmpGroup = groups.get(JunkGroup.GROUP_TMP);
                        JunkGroup logGroup = groups.get(JunkGroup.GROUP_LOG);
                        // The apk, log and temp sizes are shown combined under one label.
                        resCacheText.setText(JunkUtils.formatSize(JunkMainActivity.this, apkGroup.mSize + logGroup.mSize + tmpGroup.mSize));
                        overallScanDone = true;
                        refreshSummary();
                        break;

                    // cleaning finished: cache, apk, temp, log
                    case 4353:
                        // Each cleaning message sets one done flag, and checkCleanFinished acts
                        // only when all four are set.
                        cacheCleanDone = true;
                        checkCleanFinished();
                        break;

                    case 4354:
                        apkCleanDone = true;
                        checkCleanFinished();
                        break;

                    case 4355:
                        tmpCleanDone = true;
                        checkCleanFinished();
                        break;

                    case 4356:
                        logCleanDone = true;
                        checkCleanFinished();
                }
            }
        };

        // Starts deletion and stores the current time as yyyyMMddHHmm, so a scan within the next
        // 20 minutes skips to the result screen. It then slides the animation away and opens
        // JunkCleanActivity with the selected size, finishing without waiting for deletion.
        // Example: a totalSelectedSize of 42 MB is formatted and sent with "Cleaned" appended.
        doCleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCleaning();

                String currentTime = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());

                CleanTimeUtils.init(getApplicationContext());
                CleanTimeUtils.setLastCleanTime(currentTime);

                animLayout.animate().setDuration(500).translationY(animLayout.getHeight());

                Intent intent = new Intent(JunkMainActivity.this, JunkCleanActivity.class);
                intent.putExtra("From Notification", fromNotification);
                intent.putExtra("Done",JunkUtils.formatSize(getApplicationContext(), totalSelectedSize)+"Cleaned");
                intent.putExtra("Value","system cache junks cleaned");
                startActivity(intent);
                finish();
            }
        });
        initGroups();//initial values
        ExpandableListView junkList = findViewById(R.id.junk_list);
        junkList.setDividerHeight(0);
        junkList.setChildIndicator(null);
        junkList.setGroupIndicator(null);
        // Apk rows, child rows and advert rows with a path only show their path in a toast. Any
        // other row flips visibility of the child rows after it. Example: with [A, a1, a2, B],
        // clicking A flips a1 and a2 and stops at B. Returning false keeps the default click
        // handling.
        junkList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                        long id) {
                JunkInfo junk = (JunkInfo) junkAdapter.getChild(groupPosition, childPosition);
                if (groupPosition == JunkGroup.GROUP_APK || junk.mIsChild || (groupPosition == JunkGroup.GROUP_ADV && !junk.mIsChild && junk.mPath != null)) {
                    String path = junk.mPath;
                    if (path != null) {
                        Toast.makeText(JunkMainActivity.this, path, Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
                // toggle the children that follow this entry
                int childCount = junkAdapter.getChildrenCount(groupPosition);
                int tempPos = childPosition + 1;
                while (tempPos < childCount) {
                    JunkInfo mJunk = (JunkInfo) junkAdapter.getChild(groupPosition, tempPos);
                    if (mJunk.mIsChild) {
                        mJunk.mIsVisible = !mJunk.mIsVisible;
                    } else {
                        break;
                    }
                    parent.setChildIndicator(null);
                    tempPos++;
                }
                junkAdapter.notifyDataSetChanged();
                return false;
            }
        });

        // Reads straight from groups by list position; every id is 0 and hasStableIds is false.
        junkAdapter = new BaseExpandableListAdapter() {
            @Override
            public Object getChild(int groupPosition, int childPosition) {
                // The position is used both as the map key and as the child index, so both must
                // match the current lists.
                return groups.get(groupPosition).mChildren.get(childPosition);
            }

            @Override
            public long getChildId(int groupPosition, int childPosition) {
                return 0;
            }

            @Override
            public View getChildView(final int groupPosition,
                                     final int childPosition, boolean isLastChild, View convertView,
                                     ViewGroup parent) {
                final JunkInfo junkInfo = groups.get(groupPosition).mChildren.get(childPosition);
                // Hidden child rows get an empty layout, so a row can collapse without being
                // removed from the list. Each call inflates a fresh view and does not reuse
                // convertView.
                if (!junkInfo.mIsVisible) {
                    return LayoutInflater.from(JunkMainActivity.this).inflate(R.layout.cleaner_item_null, null);
                }
                convertView = LayoutInflater.from(JunkMainActivity.this).inflate(R.layout.cleaner_level1_item_list, null);
                ChildViewHolder holder = new ChildViewHolder();
                holder.nameText = convertView
                        .findViewById(R.id.junk_type);
                holder.sizeText = convertView
                        .findViewById(R.id.junk_size);
                holder.checkBox = convertView
                        .findViewById(R.id.mchecked);
                holder.icon = convertView.findViewById(R.id.icon_id);

                holder.nameText.setText(junkInfo.name);
                holder.sizeText.setText(JunkUtils.formatSize(JunkMainActivity.this, junkInfo.mSize));
                // The checkbox is set before its listener is attached, so binding the row does not
                // change any sizes.
                holder.checkBox.setChecked(junkInfo.mChecked);
                holder.icon.setImageDrawable(junkInfo.img);
                Drawable drawable = null;

                try {
                    // If an app with this package name is installed, its icon replaces the stored
                    // one; otherwise the lookup throws and the stored icon stays.
                    holder.icon.setImageDrawable(getApplicationContext().getPackageManager().getApplicationIcon(junkInfo.mPackageName));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // apk files show the icon stored in the archive
                if (groupPosition == JunkGroup.GROUP_APK) {
                    String apkPath = junkInfo.mPath;
                    if (apkPath.endsWith(".apk")) {
                        PackageInfo packageArchiveInfo = getPackageManager().getPackageArchiveInfo(apkPath,
                                PackageManager.GET_ACTIVITIES);

                        if (packageArchiveInfo != null) {
                            final ApplicationInfo applicationInfo = packageArchiveInfo.applicationInfo;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                                // Pointing both source paths at the archive lets the package
                                // manager load icon resources from an apk that is not installed.
                                applicationInfo.sourceDir = apkPath;
                                applicationInfo.publicSourceDir = apkPath;
                            }
                            drawable = applicationInfo.loadIcon(getPackageManager());
                            // From Marshmallow on, the unbadged icon is shown. Earlier versions
                            // cast the loaded drawable to BitmapDrawable and show its bitmap.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                holder.icon.setImageDrawable(applicationInfo.loadUnbadgedIcon(getPackageManager()));
                            } else {
                                holder.icon.setImageBitmap(((BitmapDrawable) drawable).getBitmap());
                            }
                        }
                    }
                }

                // For apk rows, the loop hides the checkbox whenever childPosition lies within the
                // apk list, which is true for every apk row drawn.
                for (int i = 0; i < groups.get(JunkGroup.GROUP_APK).mChildren.size(); i++) {
                    if (groupPosition == JunkGroup.GROUP_APK) {
                        if (childPosition == i) {
                            holder.checkBox.setVisibility(View.GONE);
                        }
                    }
                }

                holder.checkBox
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(
                                    CompoundButton buttonView, boolean isChecked) {

                                // Each toggle moves the row's size into or out of its group's
                                // running sum. Example: checking a 5 MB cache row adds 5 MB to
                                // cacheSelectedSize, and unchecking it takes the same 5 MB back
                                // out.
                                junkInfo.mChecked = isChecked;
                                switch (groupPosition) {
                                    case JunkGroup.GROUP_CACHE:
                                        cacheSelectedSize = (cacheSelectedSize + (isChecked ? junkInfo.mSize : (-junkInfo.mSize)));
                                        break;

                                    case JunkGroup.GROUP_APK:
                                        apkSelectedSize = apkSelectedSize + (isChecked ? junkInfo.mSize : (-junkInfo.mSize));
                                        break;

                                    case JunkGroup.GROUP_TMP:
                                        tmpSelectedSize = tmpSelectedSize + (isChecked ? junkInfo.mSize : (-junkInfo.mSize));
                                        break;

                                    case JunkGroup.GROUP_LOG:
                                        logSelectedSize = logSelectedSize + (isChecked ? junkInfo.mSize : (-junkInfo.mSize));
                                        break;

                                }
                                junkAdapter.notifyDataSetInvalidated();
                                long groupsTotal = getSelectedTotal();

                                if (isChecked) {
                                    // The total shown is the checked groups' sizes plus the four
                                    // running sums. Example: a checked 40 MB cache group plus a
                                    // newly checked 2 MB apk row gives 42 MB.
                                    totalSelectedSize = groupsTotal + cacheSelectedSize + apkSelectedSize + tmpSelectedSize + logSelectedSize;
                                    progressMsgText.setText("Selected: " + JunkUtils.formatSize(getApplicationContext(), totalSelectedSize));

                                } else {
                                    totalSelectedSize = groupsTotal + cacheSelectedSize + apkSelectedSize + tmpSelectedSize + logSelectedSize;
                                    progressMsgText.setText("Selected: " + JunkUtils.formatSize(getApplicationContext(), totalSelectedSize));
                                }
                            }
                        });
                return convertView;
            }

            @Override
            public int getChildrenCount(int groupPosition) {
                // Null children, as left by checkCleanFinished, count as zero rows.
                return groups.get(groupPosition).mChildren != null ? groups.get(
                        groupPosition).mChildren.size() : 0;
            }

            @Override
            public Object getGroup(int groupPosition) {
                return groups.get(groupPosition);
            }

            @Override
            public int getGroupCount() {
                return groups.size();
            }

            @Override
            public long getGroupId(int groupPosition) {
                return 0;
            }

            // Rows are reused through the holder stored as the view's tag, so the lookups run only
            // when a row is first inflated.
            @Override
            public View getGroupView(final int groupPosition, boolean isExpanded,
                                     View convertView, ViewGroup parent) {
                GroupViewHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(JunkMainActivity.this).inflate(
                            R.layout.cleaner_group_list, null);
                    holder = new GroupViewHolder();
                    holder.icon = convertView.findViewById(R.id.icon_group_id);
                    holder.nameText = convertView
                            .findViewById(R.id.package_name);
                    holder.sizeText = convertView
                            .findViewById(R.id.package_size);
                    holder.checkBox = convertView
                            .findViewById(R.id.mcb_cat);
                    holder.indicator = convertView
                            .findViewById(R.id.indi_group);
                    convertView.setTag(holder);
                } else {
                    holder = (GroupViewHolder) convertView.getTag();
                }

                JunkGroup group = groups.get(groupPosition);

                holder.nameText.setText(group.mName);
                // A recycled row still holds the previous group's listener; binding must not fire it.
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(group.mChecked);
                holder.sizeText.setText(JunkUtils.formatSize(JunkMainActivity.this,
                        group.mSize));
                holder.icon.setImageDrawable(group.img);
                holder.indicator = convertView.findViewById(R.id.indi_group);
                holder.indicator.setImageResource(isExpanded ? R.drawable.sk_expand_group : R.drawable.sk_arrow_down);
                // Icons are chosen by position; any position other than cache, apk and temp gets
                // the big-file icon.
                if (groupPosition == JunkGroup.GROUP_CACHE) {
                    holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.cache));
                } else if (groupPosition == JunkGroup.GROUP_APK) {
                    holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.rubbish_apk));
                } else if (groupPosition == JunkGroup.GROUP_TMP) {
                    holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.adjunk));
                } else {
                    holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.rubbish_bigfile));
                }

                holder.checkBox
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(
                                    CompoundButton buttonView, boolean isChecked) {

                                // A group checkbox sets the flag startCleaning reads and marks
                                // every child to match. Each group's running sum is reset to 0
                                // only when the group has at least one entry, because the reset
                                // sits inside the loop.
                                if (groupPosition == JunkGroup.GROUP_CACHE) {
                                    cacheChecked = isChecked;
                                    JunkGroup group = groups.get(JunkGroup.GROUP_CACHE);
                                    for (JunkInfo child : group.mChildren) {
                                        child.mChecked = isChecked;
                                        cacheSelectedSize = 0;
                                    }
                                } else if (groupPosition == JunkGroup.GROUP_APK) {
                                    apkChecked = isChecked;
                                    JunkGroup group = groups.get(JunkGroup.GROUP_APK);
                                    for (JunkInfo junk : group.mChildren) {
                                        junk.mChecked = isChecked;
                                        apkSelectedSize = 0;
                                    }
                                } else if (groupPosition == JunkGroup.GROUP_TMP) {
                                    tmpChecked = isChecked;
                                    JunkGroup group = groups.get(JunkGroup.GROUP_TMP);
                                    for (JunkInfo junk : group.mChildren) {
                                        junk.mChecked = isChecked;
                                        tmpSelectedSize = 0;
                                    }
                                } else if (groupPosition == JunkGroup.GROUP_LOG) {
                                    logChecked = isChecked;
                                    JunkGroup group = groups.get(JunkGroup.GROUP_LOG);
                                    for (JunkInfo junk : group.mChildren) {
                                        junk.mChecked = isChecked;
                                        logSelectedSize = 0;
                                    }
                                }
                                // group is the row's group captured from getGroupView, and its
                                // mChecked flag decides whether getSelectedTotal counts it.
                                // Example: unchecking a 40 MB cache group with entries clears the
                                // flag and zeroes cacheSelectedSize, so the total loses the 40 MB
                                // and any amount its rows had added.
                                group.mChecked = isChecked;
                                // Redraws the rows so each child checkbox shows its new flag.
                                junkAdapter.notifyDataSetInvalidated();

                                long groupsTotal = getSelectedTotal();

                                if (isChecked) {
                                    totalSelectedSize = groupsTotal + cacheSelectedSize + apkSelectedSize + tmpSelectedSize + logSelectedSize;
                                    progressMsgText.setText("Selected: " + JunkUtils.formatSize(getApplicationContext(), totalSelectedSize));
                                } else {
                                    totalSelectedSize = groupsTotal + cacheSelectedSize + apkSelectedSize + tmpSelectedSize + logSelectedSize;
                                    progressMsgText.setText("Selected: " + JunkUtils.formatSize(getApplicationContext(), totalSelectedSize));
                                }
                            }
                        });

                return convertView;
            }

            @Override
            public boolean hasStableIds() {
                return false;
            }

            @Override
            public boolean isChildSelectable(int groupPosition, int childPosition) {
                return true;
            }
        };


        // expandGroup(0) opens the group at position 0 once the adapter is in place.
        junkList.setAdapter(junkAdapter);
        junkList.expandGroup(0);

        // initGroups cleared scanStarted, so each onCreate starts the scans exactly once.
        if (!scanStarted) {
            scanStarted = true;
            startScan();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("From Notification", fromNotification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A scan that ends after the screen is gone must not update it or open the result screen.
        cacheScan.cancel(true);
        storageScan.cancel(true);
        progressAnimator.cancel();
        // Passing null removes every pending message and callback of this handler, including those
        // posted by the cleaning thread.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Holds a group row's views and is kept as the row's tag, so recycled rows skip the lookups.
     */
    public static class GroupViewHolder {
        public ImageView icon;
        public TextView nameText;
        public TextView sizeText;
        public CheckBox checkBox;
        public ImageView indicator;
    }

    /**
     * Holds a child row's views; getChildView builds a new one on each call and does not store it.
     */
    public static class ChildViewHolder {
        public ImageView icon;
        public TextView nameText;
        public TextView sizeText;
        public CheckBox checkBox;
    }
}
