package com.security.master.anti.virus.prod.common.util;

import android.content.Context;

public class ResourceUtils {

    /**
     * Set by the screen before any lookup.
     */
    public static Context context;

    public static String getString(int resId) {
        return context.getString(resId);
    }
}
