/*
 * Reads and writes TrafficBroadcast objects as rows of TRAFFIC_BROADCAST, with columns _id, TITLE
 * and INFO_URL in that order. greenDAO binds an entity through bindValues (parameters 1 to 3) and
 * rebuilds one through readEntity (cursor columns offset+0 to offset+2), so those positions and
 * the Properties ordinals must stay in step with createTable. A new row inserted with a null _id
 * gets its key back via updateKeyAfterInsert.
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
 * Maps TrafficBroadcast to TRAFFIC_BROADCAST with a Long primary key held in _id.
 */
public class TrafficBroadcastDao extends AbstractDao<TrafficBroadcast, Long>
{

    public static final String TABLENAME = "TRAFFIC_BROADCAST";

    /**
     * Ordinals match the column order of createTable and the cursor offsets of readEntity.
     */
    public static class Properties
    {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Each Property pairs the Java field name with its upper-case column name as used in
         * createTable.
         */
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property InfoUrl = new Property(2, String.class, "infoUrl", false, "INFO_URL");
    }

    public TrafficBroadcastDao(DaoConfig config)
    {
        super(config);
    }

    public TrafficBroadcastDao(DaoConfig config, DaoSession daoSession)
    {
        super(config, daoSession);
    }

    /**
     * Columns are created in ordinal order; TITLE and INFO_URL allow NULL.
     */
    public static void createTable(Database db, boolean ifNotExists)
    {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TRAFFIC_BROADCAST\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"TITLE\" TEXT," +
                "\"INFO_URL\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists)
    {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRAFFIC_BROADCAST\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TrafficBroadcast entity)
    {
        // Without this, a field skipped for being null would keep whatever was bound on the
        // statement's last use.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null)
        {
            stmt.bindLong(1, _id);
        }

        // A null title is not bound and so is stored as NULL.
        String title = entity.getTitle();
        if (title != null)
        {
            stmt.bindString(2, title);
        }

        String infoUrl = entity.getInfoUrl();
        if (infoUrl != null)
        {
            stmt.bindString(3, infoUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TrafficBroadcast entity)
    {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset)
    {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * The two-argument form creates the object; the three-argument form below does the column
     * reads.
     */
    @Override
    public TrafficBroadcast readEntity(Cursor cursor, int offset)
    {
        TrafficBroadcast entity = new TrafficBroadcast();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TrafficBroadcast entity, int offset)
    {
        // Example: offset 0 maps columns 0, 1 and 2 to _id, title and infoUrl.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInfoUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /**
     * Example: rowId 8 sets _id to 8 and returns 8 as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(TrafficBroadcast entity, long rowId)
    {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TrafficBroadcast entity)
    {
        return entity != null ? entity.get_id() : null;
    }

    /**
     * True only once _id is set, either by the caller or after an insert.
     */
    @Override
    public boolean hasKey(TrafficBroadcast entity)
    {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable()
    {
        return true;
    }
}
