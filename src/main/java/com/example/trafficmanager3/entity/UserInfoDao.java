/*
 * Maps UserInfo objects onto the seven-column USER_INFO table for greenDAO. The column order _id,
 * PHONE_NUM, USER_ICO, USER_NAME, CAR_COUNT, DRIVER_COUNT, USER_INTEGRAL is shared by createTable,
 * the Properties ordinals, the bind indices (ordinal plus one) and the cursor offsets in
 * readEntity, so a field change must touch all four. String columns and the key may be NULL; the
 * two int counts are always written, and are read without null checks. A new row inserted without
 * a key gets its row id back via updateKeyAfterInsert.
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
 * Maps UserInfo to USER_INFO with a Long primary key held in _id.
 */
public class UserInfoDao extends AbstractDao<UserInfo, Long>
{

    public static final String TABLENAME = "USER_INFO";

    /**
     * Ordinals match the column order of createTable and the cursor offsets of readEntity.
     */
    public static class Properties
    {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property PhoneNum = new Property(1, String.class, "phoneNum", false, "PHONE_NUM");
        public final static Property UserIco = new Property(2, String.class, "userIco", false, "USER_ICO");
        public final static Property UserName = new Property(3, String.class, "userName", false, "USER_NAME");
        /**
         * int.class rather than Integer, matching the primitive field and the NOT NULL column.
         */
        public final static Property CarCount = new Property(4, int.class, "carCount", false, "CAR_COUNT");
        public final static Property DriverCount = new Property(5, int.class, "driverCount", false, "DRIVER_COUNT");
        public final static Property UserIntegral = new Property(6, String.class, "userIntegral", false, "USER_INTEGRAL");
    }

    public UserInfoDao(DaoConfig config)
    {
        super(config);
    }

    public UserInfoDao(DaoConfig config, DaoSession daoSession)
    {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists)
    {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CAR_COUNT and DRIVER_COUNT are NOT NULL because their fields are primitive ints that
        // always have a value.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"PHONE_NUM\" TEXT," +
                "\"USER_ICO\" TEXT," +
                "\"USER_NAME\" TEXT," +
                "\"CAR_COUNT\" INTEGER NOT NULL," +
                "\"DRIVER_COUNT\" INTEGER NOT NULL," +
                "\"USER_INTEGRAL\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists)
    {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity)
    {
        // Reset first so each skipped null String ends up NULL, not a value from an earlier
        // entity.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null)
        {
            stmt.bindLong(1, _id);
        }

        // Example: phoneNum has ordinal 1 and so binds at index 2.
        String phoneNum = entity.getPhoneNum();
        if (phoneNum != null)
        {
            stmt.bindString(2, phoneNum);
        }

        String userIco = entity.getUserIco();
        if (userIco != null)
        {
            stmt.bindString(3, userIco);
        }

        String userName = entity.getUserName();
        if (userName != null)
        {
            stmt.bindString(4, userName);
        }
        // The counts are bound unconditionally; a carCount of 2 is written as the long 2 at index
        // 5, and 0 is written as 0, never NULL.
        stmt.bindLong(5, entity.getCarCount());
        stmt.bindLong(6, entity.getDriverCount());

        // userIntegral is text, so it is bound with bindString at index 7.
        String userIntegral = entity.getUserIntegral();
        if (userIntegral != null)
        {
            stmt.bindString(7, userIntegral);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity)
    {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset)
    {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserInfo readEntity(Cursor cursor, int offset)
    {
        UserInfo entity = new UserInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset)
    {
        // Example: with offset 0, phoneNum comes from column 1 and userIntegral from column 6.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPhoneNum(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserIco(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // No isNull check here; the NOT NULL constraint keeps these columns filled for rows
        // written by bindValues.
        entity.setCarCount(cursor.getInt(offset + 4));
        entity.setDriverCount(cursor.getInt(offset + 5));
        entity.setUserIntegral(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserInfo entity, long rowId)
    {
        // Example: rowId 1 sets _id to 1 and returns 1.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserInfo entity)
    {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(UserInfo entity)
    {
        // Calls get_id directly, so entity must not be null.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable()
    {
        return true;
    }
}
