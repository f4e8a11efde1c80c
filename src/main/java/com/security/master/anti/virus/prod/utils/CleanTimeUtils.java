package com.security.master.anti.virus.prod.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Keeps the last junk clean / boost time and the last CPU cooling time as yyyyMMddHHmm stamps.
 * A stamp never stored reads as "0", which is no date, so the screens count it as long ago.
 */
public class CleanTimeUtils {
    private static final String PREFS_NAME = "CleanTime";
    private static final String LAST_CLEAN_TIME = "LastCleanTime";
    private static final String LAST_COOL_TIME = "LastCoolTime";
    private static SharedPreferences preferences;

    public CleanTimeUtils(Context context) {
        init(context);
    }

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getLastCleanTime() {
        return preferences.getString(LAST_CLEAN_TIME, "0");
    }

    public static void setLastCleanTime(String time) {
        preferences.edit().putString(LAST_CLEAN_TIME, time).apply();
    }

    public static String getLastCoolTime() {
        return preferences.getString(LAST_COOL_TIME, "0");
    }

    public static void setLastCoolTime(String time) {
        preferences.edit().putString(LAST_COOL_TIME, time).apply();
    }

    /**
     * Whole minutes from one yyyyMMddHHmm stamp to a later one. A stamp that is no date, such as
     * the "0" of one never stored, gives Long.MAX_VALUE, so it counts as long ago.
     */
    public static long minutesBetween(String from, String to) {
        SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMddHHmm");
        try {
            return (stamp.parse(to).getTime() - stamp.parse(from).getTime()) / DateUtils.MINUTE_IN_MILLIS;
        } catch (ParseException e) {
            return Long.MAX_VALUE;
        }
    }
}
