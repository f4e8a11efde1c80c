/*
 * greenDAO mapping for FAVITER_APPS. It creates and drops the table, binds a FaviterApps to
 * statement positions for writes, and rebuilds entities from cursor columns for reads; both sides
 * use the column order _id, then PACKAGE_NAME.
 */
package com.security.master.anti.virus.prod.applocker.data.FaviterAppsDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.security.master.anti.virus.prod.applocker.data.FaviterApps;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FAVITER_APPS".
 */
public class FaviterAppsDao extends AbstractDao<FaviterApps, Long> {

    public static final String TABLENAME = "FAVITER_APPS";

    public static class Properties {
        /**
         * The first argument is the column ordinal; bindValues uses it plus one, and readEntity
         * adds it to offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PackageName = new Property(1, String.class, "packageName", false, "PACKAGE_NAME");
    }

    public FaviterAppsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT lets SQLite choose the _id when an insert leaves it unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"FAVITER_APPS\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"PACKAGE_NAME\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAVITER_APPS\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, FaviterApps entity) {
        // Clearing first matters because the statement is reused: without it, a null field would
        // keep the value bound for the previous entity instead of being NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(2, packageName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public FaviterApps readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor; each NULL column
        // becomes a null field.
        return new FaviterApps(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    public void readEntity(Cursor cursor, FaviterApps entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setPackageName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(FaviterApps entity, long rowId) {
        // Copies the SQLite row id into the entity so it can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FaviterApps entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
