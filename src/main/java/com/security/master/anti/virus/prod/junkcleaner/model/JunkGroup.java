/*
 * Holds one category of junk found by the cleaner: its name, icon, total size in mSize, the child
 * entries and whether the user has it checked.
 */
package com.security.master.anti.virus.prod.junkcleaner.model;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class JunkGroup {

    /**
     * These five int codes name the group kinds, but no field in this class stores one, so callers
     * must keep track of which code a group has.
     */
    public static final int GROUP_CACHE = 0;
    public static final int GROUP_APK = 1;
    public static final int GROUP_TMP = 2;
    public static final int GROUP_LOG = 3;
    public static final int GROUP_ADV = 4;
    /**
     * Starts true, so a new group counts as selected until it is unchecked.
     */
    public boolean mChecked = true;
    public long mSize;
    public String mName;
    public ArrayList<JunkInfo> mChildren;
    public Drawable img;
}
