/*
 * Shows short toasts from a string or a string resource, using the application instance as context
 * so that no Activity is needed.
 */
package com.security.master.anti.virus.prod.common.util;

import android.widget.Toast;

import com.security.master.anti.virus.prod.AntivirusApplication;

public class ToastUtil {

    public static void show(String text) {
        Toast.makeText(AntivirusApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int textRes) {
        Toast.makeText(AntivirusApplication.getInstance(), textRes, Toast.LENGTH_SHORT).show();
    }
}
