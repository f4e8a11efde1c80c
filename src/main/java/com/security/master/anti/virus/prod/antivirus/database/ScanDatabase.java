/*
 * Keeps two SQLite tables in a database named "scanner". lastScan holds one row per flagged
 * package, keyed by package name, and lastScanresult gets a new summary row for each scan. Each
 * public method opens the database through the helper, runs one query, insert or delete, and
 * closes it before returning, so no connection stays open between calls. Every column except the
 * summary id is TEXT, including the ignored and removed flags, and clearScanInfos keeps ignored
 * rows only when the flag is the literal "true".
 */
package com.security.master.anti.virus.prod.antivirus.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.security.master.anti.virus.prod.antivirus.model.LastScanResult;
import com.security.master.anti.virus.prod.antivirus.model.ScanInfo;

import java.util.ArrayList;

public class ScanDatabase extends SQLiteOpenHelper {


    public ScanDatabase(Context context) {
        super(context, "scanner", null, DATABASE_VERSION);
    }

    ArrayList<String> ignoredFiles = new ArrayList<>();
    ArrayList<String> lastScannedFiles = new ArrayList<>();

    private static final int DATABASE_VERSION = 1;
    /**
     * Returns null when no row matches. Because package_name is the primary key, at most one row
     * can match, so reading only the first row loses nothing.
     */
    public ScanInfo findScanInfo(String packName) {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        ScanInfo scanInfo = null;
        String query = "SELECT  * FROM lastScan where package_name = ?";
        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{packName});
        // Columns are looked up by name, so the order of the table's columns does not matter here.
        if (cursor.moveToFirst()) {
            scanInfo = new ScanInfo();
            scanInfo.setPackname(cursor.getString(cursor.getColumnIndex("package_name")));
            scanInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
            scanInfo.setVirus_desc(cursor.getString(cursor.getColumnIndex("virusdesc")));
            scanInfo.setFilePath(cursor.getString(cursor.getColumnIndex("filepath")));
            scanInfo.setIsRemoved(cursor.getString(cursor.getColumnIndex("isRemoved")));
            scanInfo.setIsIgnored(cursor.getString(cursor.getColumnIndex("isIgnored")));
        }

        cursor.close();

        sqLiteDatabase.close();
        return scanInfo;
    }

    /**
     * Each call adds a new row with an autoincrement id and never replaces an earlier summary.
     */
    public void saveScanResult(LastScanResult result){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("scan_time",result.getTime());
        contentValues.put("virus_found",result.getVirusFound());
        contentValues.put("numberAppScan",result.getNoFilesScanned());
        sqLiteDatabase.insert("lastScanresult", null, contentValues);
        sqLiteDatabase.close();
    }

    /**
     * A package name already in lastScan breaks the primary key. insert reports this by returning
     * -1 instead of throwing, so the existing row stays unchanged and the new values are dropped.
     */
    public void saveScanInfo(ScanInfo scanInfo){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("package_name",scanInfo.getPackname());
        contentValues.put("name",scanInfo.getName());
        contentValues.put("filepath",scanInfo.getFilePath());
        contentValues.put("virusdesc",scanInfo.getVirus_desc());
        contentValues.put("isIgnored",scanInfo.getIsIgnored());
        contentValues.put("isRemoved",scanInfo.getIsRemoved());
        sqLiteDatabase.insert("lastScan", null, contentValues);
        sqLiteDatabase.close();
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onUpgrade call this again without failing on tables that still exist.
        db.execSQL("CREATE TABLE IF NOT EXISTS lastScanresult(id INTEGER PRIMARY KEY AUTOINCREMENT,scan_time TEXT,virus_found TEXT,numberAppScan TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS lastScan(package_name TEXT PRIMARY KEY,name TEXT,filepath TEXT,virusdesc TEXT," +
                                            "isIgnored TEXT,isRemoved TEXT )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only ignoredResult is dropped. lastScan and lastScanresult survive an upgrade with their
        // data, and onCreate skips them.
        db.execSQL("DROP TABLE IF EXISTS ignoredResult");
        onCreate(db);
    }

    /**
     * Deletes every row in lastScan except those marked ignored, and leaves the lastScanresult
     * summaries untouched.
     */
    public void clearScanInfos(){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        // IS NOT treats NULL as a comparable value, so rows whose isIgnored is null are deleted
        // too; with != they would be kept.
        sqLiteDatabase.delete("lastScan","isIgnored IS NOT ?",new String[]{"true"});
        sqLiteDatabase.close();
    }
}
