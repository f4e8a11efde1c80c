/*
 * greenDAO mapping for LOOK_MY_PRIVATE, the intruder log. It creates and drops the table, binds a
 * LookMyPrivate to four statement positions for writes, and reads the same four columns back,
 * converting the date to and from a millisecond count. The columns run _id, LOOK_DATE, RESOLVER,
 * PIC_PATH, in the order of Properties.
 */
package com.security.master.anti.virus.prod.applocker.data.LookMyPrivateDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.security.master.anti.virus.prod.applocker.data.FaviterAppsDao.DaoSession;
import com.security.master.anti.virus.prod.applocker.data.LookMyPrivate;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "LOOK_MY_PRIVATE".
 */
public class LookMyPrivateDao extends AbstractDao<LookMyPrivate, Long> {

    public static final String TABLENAME = "LOOK_MY_PRIVATE";

    public static class Properties {
        /**
         * Ordinals 0 to 3 give both the bind position (ordinal plus one) and the cursor column
         * (offset plus ordinal).
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LookDate = new Property(1, Date.class, "lookDate", false, "LOOK_DATE");
        public final static Property Resolver = new Property(2, String.class, "resolver", false, "RESOLVER");
        public final static Property PicPath = new Property(3, String.class, "picPath", false, "PIC_PATH");
    }

    public LookMyPrivateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // LOOK_DATE is an INTEGER because the date is kept as Date.getTime().
        db.execSQL("CREATE TABLE " + constraint + "\"LOOK_MY_PRIVATE\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"LOOK_DATE\" INTEGER,\"RESOLVER\" TEXT,\"PIC_PATH\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOOK_MY_PRIVATE\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LookMyPrivate entity) {
        // Clearing first keeps a null field of this entity from reusing a value bound for the
        // entity before it.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Date lookDate = entity.getLookDate();
        if (lookDate != null) {
            // Only the millisecond count is stored; e.g. a Date holding 1500 ms binds 1500, and
            // readEntity rebuilds it as new Date(1500).
            stmt.bindLong(2, lookDate.getTime());
        }
        String resolver = entity.getResolver();
        if (resolver != null) {
            stmt.bindString(3, resolver);
        }
        String picPath = entity.getPicPath();
        if (picPath != null) {
            stmt.bindString(4, picPath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public LookMyPrivate readEntity(Cursor cursor, int offset) {
        LookMyPrivate entity = new LookMyPrivate();
        // Delegates to the filling overload, so the column mapping is written only once.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LookMyPrivate entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        // A NULL LOOK_DATE gives a null date rather than a Date at zero milliseconds.
        entity.setLookDate(cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)));
        entity.setResolver(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPicPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(LookMyPrivate entity, long rowId) {
        // The new row id is written back so the entry can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LookMyPrivate entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
