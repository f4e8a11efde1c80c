/*
 * Copies a bundled SQLite signature database into the app's files directory and looks up its
 * datable table by MD5 string. installDatabase has to run before either lookup, because both open
 * antivirus.db read-only from that directory and neither creates it. Each lookup opens and closes
 * its own connection.
 */
package com.security.master.anti.virus.prod.antivirus.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VirusChecker {
    /**
     * Copies the signature database shipped in the assets to the files directory, replacing an
     * older copy, so the lookups below find the current one.
     */
    public static void installDatabase(Context context) {
        File target = new File(context.getFilesDir(), "antivirus.db");
        // FileOutputStream truncates an existing file, so a shorter asset leaves no stale trailing
        // bytes.
        try (InputStream in = context.getAssets().open("antivirus.db");
             OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            // Only n bytes are written because the last read may fill the 8 KB buffer only partly.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            // The error is logged and not rethrown, so callers get no signal that the copy failed.
            Log.e("TAG", "antivirus.db not installed", e);
        }
    }

     public static boolean isKnownVirus(String md5, Context context ){
        SQLiteDatabase database =  SQLiteDatabase.openDatabase(context.getFilesDir().getPath() + "/antivirus.db",null,SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = database.rawQuery("select * from datable where md5=?", new String[] {md5});
        // On a new cursor moveToNext moves to the first row, so found is true when any row has
        // this md5.
        boolean found = cursor.moveToNext();
        cursor.close();
        database.close();
        return found;
    }

    public static String getVirusDesc(String md5, Context context ){
        SQLiteDatabase database =  SQLiteDatabase.openDatabase(context.getFilesDir().getPath() + "/antivirus.db",null,SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = database.rawQuery("select * from datable where md5=?", new String[] {md5});
        // Returns an empty string, not null, when the md5 is not in the table.
        String desc = "";
        if (cursor.moveToNext()) {
            desc = cursor.getString(cursor.getColumnIndex("desc"));
            Log.i("TAG","Virus Desc===>"+desc);

        }
        cursor.close();
        database.close();
        return desc;
    }
}
