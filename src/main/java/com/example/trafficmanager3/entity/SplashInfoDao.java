/*
 * Maps SplashInfo objects onto the three-column SPLASH_INFO table for greenDAO. Column order is
 * fixed across the class: _id, IMG_URL and TARGET_URL are parameters 1 to 3 in bindValues and
 * cursor columns offset+0 to offset+2 in readEntity, matching the Properties ordinals. Adding or
 * moving a field means changing createTable, Properties, bindValues and readEntity together. An
 * insert with a null key gets its generated row id through updateKeyAfterInsert.
 */
package com.example.trafficmanager3.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps SplashInfo to SPLASH_INFO with a Long primary key held in _id.
 */
public class SplashInfoDao extends AbstractDao<SplashInfo, Long>
{

    public static final String TABLENAME = "SPLASH_INFO";

    /**
     * Ordinals match the column order of createTable and the cursor offsets of readEntity.
     */
    public static class Properties
    {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property ImgUrl = new Property(1, String.class, "imgUrl", false, "IMG_URL");
        public final static Property TargetUrl = new Property(2, String.class, "targetUrl", false, "TARGET_URL");
    }

    public SplashInfoDao(DaoConfig config)
    {
        super(config);
    }

    public SplashInfoDao(DaoConfig config, DaoSession daoSession)
    {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists)
    {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Both text columns accept NULL, matching the nullable String fields.
        db.execSQL("CREATE TABLE " + constraint + "\"SPLASH_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"IMG_URL\" TEXT," +
                "\"TARGET_URL\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists)
    {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPLASH_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SplashInfo entity)
    {
        // Parameters are reset to NULL here; each null field below is then simply skipped and
        // stays NULL.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null)
        {
            stmt.bindLong(1, _id);
        }

        // Bind indices are one-based, so imgUrl at ordinal 1 goes to index 2.
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null)
        {
            stmt.bindString(2, imgUrl);
        }

        String targetUrl = entity.getTargetUrl();
        if (targetUrl != null)
        {
            stmt.bindString(3, targetUrl);
        }
    }

    /**
     * Delegates through a StandardDatabaseStatement wrapper so the binding rules live in one
     * method.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SplashInfo entity)
    {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset)
    {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SplashInfo readEntity(Cursor cursor, int offset)
    {
        SplashInfo entity = new SplashInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SplashInfo entity, int offset)
    {
        // Each column is checked with isNull first, so a NULL column sets the field to null.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Example: with offset 4, imgUrl comes from column 5 and targetUrl from column 6.
        entity.setImgUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTargetUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /**
     * Only _id changes; imgUrl and targetUrl keep the values just written.
     */
    @Override
    protected final Long updateKeyAfterInsert(SplashInfo entity, long rowId)
    {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SplashInfo entity)
    {
        return entity != null ? entity.get_id() : null;
    }

    /**
     * No null check on entity here, unlike getKey.
     */
    @Override
    public boolean hasKey(SplashInfo entity)
    {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable()
    {
        return true;
    }
}
