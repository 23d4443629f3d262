/*
 * Stores OrderDetail in the ORDER_DETAIL table through greenDAO's AbstractDao, mapping only the
 * _id key. bindValues writes the key into parameter 1, and readKey and readEntity read it from the
 * cursor column at offset. After an insert, updateKeyAfterInsert puts the row id SQLite assigned
 * into the entity. Every other OrderDetail field is neither written nor read here.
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
 * Maps OrderDetail to ORDER_DETAIL with a Long primary key held in _id.
 */
public class OrderDetailDao extends AbstractDao<OrderDetail, Long>
{

    /**
     * createTable and dropTable embed this name as a literal, so keep them in step with it.
     */
    public static final String TABLENAME = "ORDER_DETAIL";

    /**
     * Ordinals match the column order of createTable and the cursor offsets of readEntity.
     */
    public static class Properties
    {
        /**
         * _id is the only Property, so greenDAO queries on this table can filter or sort only by
         * the key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
    }

    public OrderDetailDao(DaoConfig config)
    {
        super(config);
    }

    public OrderDetailDao(DaoConfig config, DaoSession daoSession)
    {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists)
    {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The table has just the key column; as an INTEGER PRIMARY KEY it is the row id, assigned
        // by SQLite when inserted as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_DETAIL\" (" +
                "\"_id\" INTEGER PRIMARY KEY);");
    }

    public static void dropTable(Database db, boolean ifExists)
    {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER_DETAIL\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderDetail entity)
    {
        // Resets parameters left from an earlier use of the statement, so that a null key really
        // goes in as NULL.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null)
        {
            // Binding only a non-null key avoids unboxing null in bindLong. An unbound key makes
            // SQLite pick the id.
            stmt.bindLong(1, _id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderDetail entity)
    {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset)
    {
        // Returns null for a NULL key column instead of relying on what getLong gives for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public OrderDetail readEntity(Cursor cursor, int offset)
    {
        // Creates the entity and delegates the column reading to the overload below.
        OrderDetail entity = new OrderDetail();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OrderDetail entity, int offset)
    {
        // Only the key is restored, from column offset, so all other fields stay at their
        // defaults.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(OrderDetail entity, long rowId)
    {
        // Copies the new row id back so that the in-memory entity and its row share a key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OrderDetail entity)
    {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(OrderDetail entity)
    {
        // Requires a non-null entity; false means the entity was never given a key.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable()
    {
        return true;
    }
}
