/*
 * Builds, off the main thread, a list of per-app external cache folders that hold files. Each
 * entry carries its files as hidden children and their summed size. The listener hears onBegin,
 * then onProgress once per installed app, then onFinish with the list, which also replaces
 * JunkUtils.systemCaches for cleanSystemCache. ResourceUtils.context must be set before execute.
 */
package com.security.master.anti.virus.prod.junkcleaner.task;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;

import com.security.master.anti.virus.prod.common.util.JunkUtils;
import com.security.master.anti.virus.prod.common.util.ResourceUtils;
import com.security.master.anti.virus.prod.junkcleaner.callback.JunkScanListener;
import com.security.master.anti.virus.prod.junkcleaner.model.JunkInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Scans the cache folder each installed app keeps under external storage
 * (Android/data/package/cache) and reports one entry per app whose cache holds files this app
 * may delete.
 */
public class JunkScanTask extends AsyncTask<Void, Void, ArrayList<JunkInfo>> {

    private JunkScanListener mListener;

    public JunkScanTask(JunkScanListener listener) {
        mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        mListener.onBegin();
    }

    @Override
    protected ArrayList<JunkInfo> doInBackground(Void... params) {
        ArrayList<JunkInfo> junks = new ArrayList<JunkInfo>();
        PackageManager pm = ResourceUtils.context.getPackageManager();
        File dataDir = new File(Environment.getExternalStorageDirectory(), "Android/data");
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            JunkInfo junk = new JunkInfo();
            junk.name = app.loadLabel(pm).toString();
            junk.mPackageName = app.packageName;
            // For a package p this gives the external storage root followed by
            // Android/data/p/cache.
            junk.mPath = new File(dataDir, app.packageName + "/cache").getPath();
            junk.mChildren = new ArrayList<JunkInfo>();
            // This is reported before the folder is read, so progress covers every installed app,
            // including those left out of the result.
            mListener.onProgress(junk);
            File cacheDir = new File(junk.mPath);
            // A folder this app can't write to is skipped and gets no children, so that app drops
            // out below.
            if (cacheDir.canWrite()) {
                addFiles(junk, cacheDir);
            }
            if (!junk.mChildren.isEmpty()) {
                junks.add(junk);
            }
        }
        return junks;
    }

    /**
     * Flattens the folder tree: files in nested folders become direct children of the app entry.
     * listFiles gives null for an unreadable folder, which is then skipped.
     */
    private void addFiles(JunkInfo junk, File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addFiles(junk, file);
                continue;
            }
            JunkInfo child = new JunkInfo();
            child.name = file.getName();
            child.mPackageName = junk.mPackageName;
            child.mPath = file.getPath();
            child.mSize = file.length();
            child.mIsChild = true;
            child.mIsVisible = false;
            junk.mChildren.add(child);
            // The entry's size is the sum of its file sizes, e.g. files of 3 and 5 bytes give 8.
            junk.mSize += child.mSize;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<JunkInfo> junks) {
        // This runs on the main thread, so the shared list is swapped there; the list is stored as
        // it is, not copied.
        JunkUtils.systemCaches = junks;
        mListener.onFinish(junks);
    }
}
