/*
 * Stores WeChatPay objects in the WE_CHAT_PAY table through greenDAO's AbstractDao, which calls
 * the overrides here. bindValues fills an insert or update statement, and readKey and readEntity
 * build objects from cursor rows. updateKeyAfterInsert, getKey and hasKey manage the identity. The
 * table has a single column, so only the _id of an entity persists; its payment fields are never
 * written and come back null on every object read.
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
 * Maps WeChatPay to WE_CHAT_PAY with a Long primary key held in _id.
 */
public class WeChatPayDao extends AbstractDao<WeChatPay, Long>
{

    public static final String TABLENAME = "WE_CHAT_PAY";

    /**
     * Ordinals match the column order of createTable and the cursor offsets of readEntity.
     */
    public static class Properties
    {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
    }

    public WeChatPayDao(DaoConfig config)
    {
        super(config);
    }

    public WeChatPayDao(DaoConfig config, DaoSession daoSession)
    {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists)
    {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "WE_CHAT_PAY", so
        // a repeat call on an existing database passes without an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"WE_CHAT_PAY\" (" +
                "\"_id\" INTEGER PRIMARY KEY);");
    }

    public static void dropTable(Database db, boolean ifExists)
    {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WE_CHAT_PAY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WeChatPay entity)
    {
        // Clearing first leaves no value from an earlier use of the statement. A null _id leaves
        // parameter 1 unbound, which SQLite treats as NULL, and a NULL INTEGER PRIMARY KEY is
        // given the next row id on insert.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null)
        {
            stmt.bindLong(1, _id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WeChatPay entity)
    {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset)
    {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WeChatPay readEntity(Cursor cursor, int offset)
    {
        WeChatPay entity = new WeChatPay();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WeChatPay entity, int offset)
    {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(WeChatPay entity, long rowId)
    {
        // For an INTEGER PRIMARY KEY column the SQLite row id equals _id, so writing it back lets
        // later updates and deletes find this row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WeChatPay entity)
    {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(WeChatPay entity)
    {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable()
    {
        return true;
    }
}
