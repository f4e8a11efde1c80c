/*
 * Scans every installed non-system app for known threats and shows progress as it goes. onCreate
 * binds the toolbar and views, opens the scan database and starts a worker thread. For each app,
 * the worker hashes the APK with MD5, checks the hash with VirusChecker and posts one result
 * message to scanHandler, which updates the labels and tallies on the main thread. When the worker
 * reaches the end, a final message makes the handler save the summary and any threats. Back and
 * the toolbar's up button both open a stop dialog; confirming it clears the scanning flag and
 * closes the screen, so an interrupted scan stores nothing.
 */
package com.security.master.anti.virus.prod.antivirus.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.security.master.anti.virus.prod.BaseActivity;
import com.security.master.anti.virus.prod.R;
import com.security.master.anti.virus.prod.antivirus.database.ScanDatabase;
import com.security.master.anti.virus.prod.antivirus.database.VirusChecker;
import com.security.master.anti.virus.prod.antivirus.model.LastScanResult;
import com.security.master.anti.virus.prod.antivirus.model.ScanInfo;
import com.security.master.anti.virus.prod.views.progress.ScanProgressBar;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class ScannerActivity extends BaseActivity {

    //Virus database resource
    private ScanDatabase database;

    //Progress bar component
    ScanProgressBar progressBar;

    //List of virus info
    private ArrayList<ScanInfo> virusList = new ArrayList<>();

    //Toolbar component
    private Toolbar toolbar;
    private TextView titleText, appNameText, issueText;

    //Scan data
    private int virusCount, fileCount;

    //Dialog actions
    private AlertDialog stopDialog;

    private PackageManager packageManager;

    /**
     * The worker reads this before each package and once after its loop; only the stop dialog's
     * confirm button clears it, which ends the loop and suppresses the completion message.
     */
    public boolean scanning = true;

    /**
     * Created while the activity is constructed on the main thread, so with no looper given it
     * runs on that thread's looper; all view and counter updates happen here. Messages are handled
     * in the order the worker sent them, so every what 0 result is counted before what 1 saves the
     * totals.
     */
    private Handler scanHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // One scanned app: virusCount counts only infos flagged as threats, while
                // fileCount counts every app, including ignored threats.
                case 0:
                    ScanInfo info = (ScanInfo) msg.obj;
                    titleText.setText(getResources().getString(R.string.scanning_app));
                    appNameText.setText(info.getName());
                    if (info.isVirus()) {
                        virusCount++;
                        issueText.setText(String.format(getResources().getString(R.string.threat_found), virusCount));
                        virusList.add(info);
                    }
                    fileCount++;

                    break;
                case 1:
                    titleText.setText("The scan finished");
                    saveScanResult();
                    // Only threats trigger saveVirusResults, so a scan with no threats does not
                    // touch the stored threat records.
                    if (virusList.size() > 0) {
                        saveVirusResults(virusList);
                    }
                    break;
            }
        }
    };

    private Runnable scanTask = new Runnable() {
        @Override
        public void run() {
            // Flags 0 requests no extra package details. System apps are filtered out first, so
            // the total used for the progress percentage is known before scanning starts.
            final List<PackageInfo> packages = packageManager.getInstalledPackages(0);
            List<PackageInfo> nonsystemPackages = new ArrayList<>();
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo p = packages.get(i);
                if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                    continue;
                }
                nonsystemPackages.add(p);
            }
            int count = 0;

            for (PackageInfo p : nonsystemPackages) {
                if (!scanning) {
                    break;
                }

                String path = p.applicationInfo.sourceDir;
                String md5 = computeMd5(path);
                ScanInfo info = new ScanInfo();
                info.setPackname(p.applicationInfo.packageName);
                info.setName(p.applicationInfo.loadLabel(packageManager).toString());
                info.setFilePath(path);

                // A known hash is still reported clean when the database holds a record for this
                // package whose ignored flag is the string "true"; the description is set in both
                // cases.
                if (VirusChecker.isKnownVirus(md5, ScannerActivity.this)) {
                    String virusDesc = VirusChecker.getVirusDesc(md5, ScannerActivity.this);
                    ScanInfo stored = database.findScanInfo(info.getPackname());
                    if (stored != null && stored.getIsIgnored().equals("true")) {
                        info.setVirus(false);
                    } else {
                        info.setVirus(true);
                    }
                    info.setVirus_desc(virusDesc);
                } else {
                    info.setVirus(false);
                }

                Message message = new Message();
                message.obj = info;
                message.what = 0;
                scanHandler.sendMessage(message);

                count++;
                // Integer percentage of apps done: 3 of 8 gives 300 / 8 = 37, and the last app
                // always gives 100. The list is non-empty whenever this line runs, so there is no
                // division by zero.
                final int progress = 100 * count / nonsystemPackages.size();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgress(progress);
                    }
                });
            }

            // Skipped when the user stopped the scan, so a partial run saves nothing.
            if (scanning) {
                Message message = Message.obtain();
                message.what = 1;
                scanHandler.sendMessage(message);
            }
        }
    };

    /**
     * Hashes the whole file and returns the digest as 32 lowercase hex characters. Any failure,
     * such as an unreadable path, is logged and returns an empty string, which the caller then
     * checks like any other hash.
     */
    private String computeMd5(String filePath) {
        StringBuffer buffer;
        File file = new File(filePath);
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            MessageDigest messageDigest = MessageDigest.getInstance("md5");
            // Reads in 1 KB chunks, and only the bytes actually read are fed to the digest.
            byte[] buf = new byte[1024];
            while (true) {
                int bytesRead = fileInputStream.read(buf);
                if (bytesRead == -1) {
                    break;
                }
                messageDigest.update(buf, 0, bytesRead);
            }
            byte[] digest = messageDigest.digest();
            buffer = new StringBuffer();
            for (byte b : digest) {
                // Masking with 0xFF stops sign extension, so byte -1 gives ff rather than
                // ffffffff; a one-digit result, such as a for 0x0A, is padded to 0a.
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) {
                    buffer.append(0);
                }
                buffer.append(hex);
            }
            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private void bindViews() {
        titleText = findViewById(R.id.scan_title);
        appNameText = findViewById(R.id.scan_app_name);
        issueText = findViewById(R.id.scan_issue);

        progressBar = findViewById(R.id.bar_scanning);
        // Progress is posted as a 0 to 100 percentage, matching this max.
        progressBar.setMax(100);
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_up);
        toolbar.setTitle(getResources().getString(R.string.activity_scanning_title));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStopDialog();
            }
        });
    }

    /**
     * Replaces the stored scan infos, except ignored ones, with copies of this scan's threats,
     * each marked as not removed and not ignored.
     */
    private void saveVirusResults(ArrayList<ScanInfo> scanInfos) {
        // Opens a fresh database handle and clears the stored scan infos before this scan's
        // threats are written.
        database = new ScanDatabase(this);
        database.clearScanInfos();

        for (int i = 0; i < scanInfos.size(); i++) {
            ScanInfo info = new ScanInfo();
            info.setPackname(scanInfos.get(i).getPackname());
            info.setName(scanInfos.get(i).getName());
            info.setVirus_desc(scanInfos.get(i).getVirus_desc());
            info.setFilePath(scanInfos.get(i).getFilePath());
            info.setIsRemoved("false");
            info.setIsIgnored("false");
            database.saveScanInfo(info);
        }
    }

    private void saveScanResult() {
        database = new ScanDatabase(this);
        LastScanResult result = new LastScanResult();
        // Every value is stored as a string: the time in epoch milliseconds and the two counts as
        // decimal text.
        result.setTime(String.valueOf(System.currentTimeMillis()));
        result.setVirusFound(String.valueOf(virusCount));
        result.setNoFilesScanned(String.valueOf(fileCount));
        database.saveScanResult(result);
    }

    private void startScan() {
        packageManager = getPackageManager();
        new Thread(scanTask).start();
    }

    public void showStopDialog() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        else
            builder = new AlertDialog.Builder(this);


        //Dialog Title
        builder.setTitle("Are you want to stop scanning?");

        // Not cancelable, so the user must pick a button; taps outside the dialog and Back don't
        // dismiss it.
        builder.setCancelable(false);

        //Yes Button Click
        builder.setPositiveButton(getResources().getString(R.string.stop_scan), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                stopDialog.dismiss();
                scanHandler.removeCallbacks(scanTask);
                // Makes the worker stop before its next package and skip the completion message.
                scanning = false;
                finish();

            }
        });

        //No Click Button
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                stopDialog.dismiss();
            }
        });

        stopDialog = builder.create();
        stopDialog.show();
    }

    @Override
    public void onBackPressed() {
        showStopDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that the inflated layout uses it.
        setTheme(R.style.orangeTheme);
        setContentView(R.layout.activity_scanner);
        setupToolbar();
        bindViews();

        //Get resources
        database = new ScanDatabase(this);

        // Runs last because the worker's messages update the views bound above and the worker
        // reads the database opened just before.
        startScan();
    }


}
