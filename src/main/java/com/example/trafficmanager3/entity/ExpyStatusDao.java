/*
 * Persists ExpyStatus in a three-column table through greenDAO's AbstractDao. bindValues fills
 * insert and update statements, readEntity turns a cursor row back into an object, and
 * updateKeyAfterInsert stores the generated row id in the entity. Because the status is a
 * primitive int, its column is NOT NULL and is handled without the null checks the other two
 * columns get. Column order in createTable, the bind indices and the cursor offsets all follow the
 * Properties ordinals.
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
 * Maps ExpyStatus to EXPY_STATUS with a Long primary key held in _id.
 */
public class ExpyStatusDao extends AbstractDao<ExpyStatus, Long>
{

    public static final String TABLENAME = "EXPY_STATUS";

    /**
     * Ordinals match the column order of createTable and the cursor offsets of readEntity.
     */
    public static class Properties
    {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property HighSpeedName = new Property(1, String.class, "highSpeedName", false, "HIGH_SPEED_NAME");
        /**
         * int.class marks a non-nullable property, matching the NOT NULL column below.
         */
        public final static Property HighSpeedStatus = new Property(2, int.class, "highSpeedStatus", false, "HIGH_SPEED_STATUS");
    }

    public ExpyStatusDao(DaoConfig config)
    {
        super(config);
    }

    public ExpyStatusDao(DaoConfig config, DaoSession daoSession)
    {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists)
    {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"EXPY_STATUS\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"HIGH_SPEED_NAME\" TEXT," +
                "\"HIGH_SPEED_STATUS\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists)
    {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXPY_STATUS\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExpyStatus entity)
    {
        // Clearing keeps a null _id or name from reusing the value bound for a previous entity.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null)
        {
            stmt.bindLong(1, _id);
        }

        String highSpeedName = entity.getHighSpeedName();
        if (highSpeedName != null)
        {
            stmt.bindString(2, highSpeedName);
        }
        // Bound every time, with no null check: an entity with name null and status 2 binds index
        // 3 to 2 and leaves index 2 NULL.
        stmt.bindLong(3, entity.getHighSpeedStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExpyStatus entity)
    {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset)
    {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ExpyStatus readEntity(Cursor cursor, int offset)
    {
        ExpyStatus entity = new ExpyStatus();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ExpyStatus entity, int offset)
    {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHighSpeedName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // No isNull check is needed since the column is NOT NULL; offset + 2 is the third column
        // of this entity in the row.
        entity.setHighSpeedStatus(cursor.getInt(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(ExpyStatus entity, long rowId)
    {
        // Writes the row id into the caller's object so later updates and deletes find the row by
        // key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ExpyStatus entity)
    {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(ExpyStatus entity)
    {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable()
    {
        return true;
    }
}
