/*
 * Stores ShopItem objects in the single-column SHOP_ITEM table by filling greenDAO's AbstractDao
 * hooks. Writes go through bindValues, which binds _id as parameter 1; reads go through readKey
 * and readEntity, which take column offset+0. The key may be left null on insert, and then
 * updateKeyAfterInsert puts the generated row id into the entity.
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
 * Maps ShopItem to SHOP_ITEM with a Long primary key held in _id.
 */
public class ShopItemDao extends AbstractDao<ShopItem, Long>
{

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "SHOP_ITEM";

    /**
     * Ordinals match the column order of createTable and the cursor offsets of readEntity.
     */
    public static class Properties
    {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
    }

    public ShopItemDao(DaoConfig config)
    {
        super(config);
    }

    public ShopItemDao(DaoConfig config, DaoSession daoSession)
    {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists)
    {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SHOP_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY);");
    }

    /**
     * ifExists adds IF EXISTS, so dropping a table that is not there does not fail.
     */
    public static void dropTable(Database db, boolean ifExists)
    {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHOP_ITEM\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShopItem entity)
    {
        // Resets every parameter to NULL first, so values from a previous use of the same
        // statement cannot carry into this one.
        stmt.clearBindings();

        Long _id = entity.get_id();
        // Leaving a null key unbound lets SQLite pick the row id for the INTEGER PRIMARY KEY
        // column.
        if (_id != null)
        {
            stmt.bindLong(1, _id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ShopItem entity)
    {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset)
    {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ShopItem readEntity(Cursor cursor, int offset)
    {
        ShopItem entity = new ShopItem();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ShopItem entity, int offset)
    {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    /**
     * Example: rowId 12 sets _id to 12, so hasKey then returns true.
     */
    @Override
    protected final Long updateKeyAfterInsert(ShopItem entity, long rowId)
    {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ShopItem entity)
    {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(ShopItem entity)
    {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable()
    {
        return true;
    }
}
