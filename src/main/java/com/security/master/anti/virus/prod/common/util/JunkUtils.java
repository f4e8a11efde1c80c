package com.security.master.anti.virus.prod.common.util;

import android.content.Context;
import android.os.Handler;
import android.text.format.Formatter;

import com.security.master.anti.virus.prod.junkcleaner.model.JunkInfo;

import java.io.File;
import java.util.ArrayList;

public class JunkUtils {

    /**
     * The app caches found by the last JunkScanTask, each with its files as children.
     */
    public static ArrayList<JunkInfo> systemCaches = new ArrayList<JunkInfo>();

    public static String formatSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }

    public static void deleteJunk(JunkInfo junk) {
        new File(junk.mPath).delete();
    }

    /**
     * Deletes the files of every cache the last cache scan found.
     */
    public static void cleanSystemCache(Handler handler) {
        for (JunkInfo cache : systemCaches) {
            for (JunkInfo junk : cache.mChildren) {
                deleteJunk(junk);
            }
        }
    }
}
