/*
 * Recursively walks external storage off the main thread, sorting files by their name endings into
 * three kinds (apk, temp, log). Each kind's files are collected under one lazily created entry.
 * onProgress fires on the scan thread for each matched file, and onFinish gets the non-empty kinds
 * in that fixed order.
 */
package com.security.master.anti.virus.prod.junkcleaner.task;

import android.os.AsyncTask;
import android.os.Environment;

import com.security.master.anti.virus.prod.junkcleaner.callback.JunkScanListener;
import com.security.master.anti.virus.prod.junkcleaner.model.JunkInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Walks external storage for apk, temp and log files and reports one entry per kind found, its
 * files as children and their total size as its size.
 */
public class OverallScanTask extends AsyncTask<Void, Void, ArrayList<JunkInfo>> {

    /**
     * The row index is the kind. Matching is case-sensitive, so X.APK is not counted. No ending
     * here is a suffix of another, so a file falls into at most one kind.
     */
    private static final String[][] EXTENSIONS = {{".apk"}, {".tmp", ".temp"}, {".log"}};
    private JunkScanListener mListener;
    /**
     * A slot stays null until a file of its kind is seen; a scan that finds only logs gives a
     * one-entry result.
     */
    private JunkInfo[] mKinds = new JunkInfo[EXTENSIONS.length];

    public OverallScanTask(JunkScanListener listener) {
        mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        mListener.onBegin();
    }

    @Override
    protected ArrayList<JunkInfo> doInBackground(Void... params) {
        scan(Environment.getExternalStorageDirectory());
        ArrayList<JunkInfo> junks = new ArrayList<JunkInfo>();
        for (JunkInfo junk : mKinds) {
            if (junk != null) {
                junks.add(junk);
            }
        }
        return junks;
    }

    private void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
                continue;
            }
            for (int kind = 0; kind < EXTENSIONS.length; kind++) {
                for (String extension : EXTENSIONS[kind]) {
                    if (file.getPath().endsWith(extension)) {
                        add(kind, file);
                    }
                }
            }
        }
    }

    private void add(int kind, File file) {
        // The entry's name is never set, so callers must label kinds by their position.
        if (mKinds[kind] == null) {
            mKinds[kind] = new JunkInfo();
            mKinds[kind].mChildren = new ArrayList<JunkInfo>();
        }
        JunkInfo child = new JunkInfo();
        child.name = file.getName();
        child.mPath = file.getPath();
        child.mSize = file.length();
        // Unlike the cache scan's children, these keep mIsVisible true.
        child.mIsChild = true;
        mKinds[kind].mChildren.add(child);
        mKinds[kind].mSize += child.mSize;
        mListener.onProgress(child);
    }

    @Override
    protected void onPostExecute(ArrayList<JunkInfo> junks) {
        mListener.onFinish(junks);
    }
}
