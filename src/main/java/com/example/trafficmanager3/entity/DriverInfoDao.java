/*
 * Maps DriverInfo rows through greenDAO's AbstractDao with a single _id column, so a save followed
 * by a load returns an object whose other fields are all null. bindValues feeds inserts and
 * updates, readEntity and readKey read a cursor row starting at offset, and updateKeyAfterInsert
 * puts the new row id into the entity. DaoMaster creates and drops the table through the two
 * static methods.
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
 * Maps DriverInfo to DRIVER_INFO with a Long primary key held in _id.
 */
public class DriverInfoDao extends AbstractDao<DriverInfo, Long>
{

    public static final String TABLENAME = "DRIVER_INFO";

    /**
     * Ordinals match the column order of createTable and the cursor offsets of readEntity.
     */
    public static class Properties
    {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
    }

    public DriverInfoDao(DaoConfig config)
    {
        super(config);
    }

    public DriverInfoDao(DaoConfig config, DaoSession daoSession)
    {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists)
    {
        // ifNotExists adds IF NOT EXISTS, so the call has no effect on a database that already has
        // the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DRIVER_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY);");
    }

    public static void dropTable(Database db, boolean ifExists)
    {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRIVER_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DriverInfo entity)
    {
        // Clears leftover arguments of a reused statement; with _id null, index 1 stays NULL and
        // SQLite chooses the row id, which updateKeyAfterInsert then stores.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null)
        {
            stmt.bindLong(1, _id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DriverInfo entity)
    {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset)
    {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DriverInfo readEntity(Cursor cursor, int offset)
    {
        // Builds a fresh entity and delegates to the three-argument readEntity, which fills an
        // existing object in place.
        DriverInfo entity = new DriverInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DriverInfo entity, int offset)
    {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(DriverInfo entity, long rowId)
    {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DriverInfo entity)
    {
        // A null entity yields a null key here, while hasKey below needs a non-null entity.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(DriverInfo entity)
    {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable()
    {
        return true;
    }
}
