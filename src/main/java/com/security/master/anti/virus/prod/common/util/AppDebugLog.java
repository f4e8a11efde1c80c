/*
 * Writes a debug-level message to the Android log under the given tag.
 */
package com.security.master.anti.virus.prod.common.util;

import android.util.Log;

public class AppDebugLog {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
