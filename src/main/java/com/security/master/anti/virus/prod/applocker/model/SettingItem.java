package com.security.master.anti.virus.prod.applocker.model;

/**
 * One row of the lock settings. type 0 is an on/off switch (detailOn or detailOff shows its
 * state), 1 opens a screen, 2 shows a value, 4 is a group title; -1 marks an unused resource.
 */
public class SettingItem {

    public final int id;
    public final int icon;
    public final int title;
    public final int detailOn;
    public final int detailOff;
    public final int type;

    public SettingItem(int id, int icon, int title, int detailOn, int detailOff, int type) {
        this.id = id;
        this.icon = icon;
        this.title = title;
        this.detailOn = detailOn;
        this.detailOff = detailOff;
        this.type = type;
    }
}
