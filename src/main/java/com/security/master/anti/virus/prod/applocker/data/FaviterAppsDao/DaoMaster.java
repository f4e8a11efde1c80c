/*
 * Schema master for the app-lock database. It creates or drops both tables, gives SQLiteOpenHelper
 * the schema version, and registers both DAO classes so sessions can be built from their configs.
 * A caller opens the database through an OpenHelper, wraps it in a DaoMaster, then calls
 * newSession.
 */
package com.security.master.anti.virus.prod.applocker.data.FaviterAppsDao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.security.master.anti.virus.prod.applocker.data.LookMyPrivateDao.LookMyPrivateDao;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of the app lock's schema: the locked apps and the intruder log.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed to SQLiteOpenHelper; a database stored with a lower version triggers onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        FaviterAppsDao.createTable(db, ifNotExists);
        LookMyPrivateDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        FaviterAppsDao.dropTable(db, ifExists);
        LookMyPrivateDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // false here: a fresh database has no tables, so a plain CREATE TABLE is used.
            createAllTables(db, false);
        }
    }

    /**
     * Upgrades by dropping and re-creating all tables.
     */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Both tables are dropped before being re-created, so every locked app and intruder
            // entry is lost on upgrade.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(FaviterAppsDao.class);
        registerDaoClass(LookMyPrivateDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default session uses IdentityScopeType.Session, so within one session a row loaded
        // twice by key gives the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
