package com.security.master.anti.virus.prod.junkcleaner.model;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class JunkInfo {

    /**
     * A child entry is one file of a scanned entry; the cache scan's children start hidden and a
     * tap on their entry shows them.
     */
    public boolean mChecked = true;
    public boolean mIsChild;
    public boolean mIsVisible = true;
    public long mSize;
    public String name;
    public String mPackageName;
    public String mPath;
    public ArrayList<JunkInfo> mChildren;
    public Drawable img;
}
