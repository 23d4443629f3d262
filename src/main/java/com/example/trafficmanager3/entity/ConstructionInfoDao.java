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
 * Maps ConstructionInfo to CONSTRUCTION_INFO with a Long primary key held in _id.
 */
public class ConstructionInfoDao extends AbstractDao<ConstructionInfo, Long>
{

    public static final String TABLENAME = "CONSTRUCTION_INFO";

    /**
     * Ordinals match the column order of createTable and the cursor offsets of readEntity.
     */
    public static class Properties
    {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
    }

    public ConstructionInfoDao(DaoConfig config)
    {
        super(config);
    }

    public ConstructionInfoDao(DaoConfig config, DaoSession daoSession)
    {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists)
    {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONSTRUCTION_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY);");
    }

    public static void dropTable(Database db, boolean ifExists)
    {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONSTRUCTION_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ConstructionInfo entity)
    {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null)
        {
            stmt.bindLong(1, _id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ConstructionInfo entity)
    {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset)
    {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ConstructionInfo readEntity(Cursor cursor, int offset)
    {
        ConstructionInfo entity = new ConstructionInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ConstructionInfo entity, int offset)
    {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(ConstructionInfo entity, long rowId)
    {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ConstructionInfo entity)
    {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(ConstructionInfo entity)
    {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable()
    {
        return true;
    }
}
