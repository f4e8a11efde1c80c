package com.security.master.anti.virus.prod.antivirus.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Looks up hashes in antivirus.db under the app files directory, opened read-only. Opening throws
 * if that file is not there.
 */
public class VirusChecker {
     public static boolean isKnownVirus(String md5, Context context ){
        SQLiteDatabase localSQLiteDatabase =  SQLiteDatabase.openDatabase(context.getFilesDir().getPath() + "/antivirus.db",null,SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = localSQLiteDatabase.rawQuery("select * from datable where md5=?", new String[] {md5});
        // True when at least one row matches the hash.
        boolean b = cursor.moveToNext();
        cursor.close();
        localSQLiteDatabase.close();
        return b;
    }

    public static String getVirusDesc(String md5, Context context ){
        SQLiteDatabase localSQLiteDatabase =  SQLiteDatabase.openDatabase(context.getFilesDir().getPath() + "/antivirus.db",null,SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = localSQLiteDatabase.rawQuery("select * from datable where md5=?", new String[] {md5});
        // Returned unchanged as an empty string when the hash has no match.
        String str = "";
        if (cursor.moveToNext()) {
            str = cursor.getString(cursor.getColumnIndex("desc"));
            Log.i("TAG","Virus Desc===>"+str);

        }
        cursor.close();
        localSQLiteDatabase.close();
        return str;
    }
}
