package com.security.master.anti.virus.prod.process.apps;

import android.widget.CheckBox;

/**
 * The tag of a list row: the app it shows and its checkbox.
 */
public class AppItem {
    public AppInfo info;
    public CheckBox checkBox;
}
