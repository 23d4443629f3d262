/*
 * Stores RealTime in the six-column REAL_TIME table through greenDAO's AbstractDao. createTable
 * defines the columns in Properties ordinal order. bindValues writes each field at ordinal plus
 * one, and readEntity reads it at offset plus ordinal. updateKeyAfterInsert copies the new row id
 * into the entity after an insert. Null fields become NULL columns and come back as null.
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
 * Maps RealTime to REAL_TIME with a Long primary key held in _id.
 */
public class RealTimeDao extends AbstractDao<RealTime, Long>
{

    /**
     * createTable and dropTable write this name literally into their SQL, so keep them matching.
     */
    public static final String TABLENAME = "REAL_TIME";

    /**
     * Ordinals match the column order of createTable and the cursor offsets of readEntity.
     */
    public static class Properties
    {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Jd and Wd are Double properties backed by REAL columns. Their boxed type lets a NULL
         * column map to null.
         */
        public final static Property Jd = new Property(1, Double.class, "jd", false, "JD");
        public final static Property Wd = new Property(2, Double.class, "wd", false, "WD");
        public final static Property Position = new Property(3, String.class, "position", false, "POSITION");
        public final static Property Imgurl = new Property(4, String.class, "imgurl", false, "IMGURL");
        public final static Property Suqy = new Property(5, String.class, "suqy", false, "SUQY");
    }

    public RealTimeDao(DaoConfig config)
    {
        super(config);
    }

    public RealTimeDao(DaoConfig config, DaoSession daoSession)
    {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists)
    {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // REAL columns hold the coordinates as floating-point numbers, and the text columns follow
        // in ordinal order.
        db.execSQL("CREATE TABLE " + constraint + "\"REAL_TIME\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"JD\" REAL," +
                "\"WD\" REAL," +
                "\"POSITION\" TEXT," +
                "\"IMGURL\" TEXT," +
                "\"SUQY\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists)
    {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REAL_TIME\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RealTime entity)
    {
        // Needed because a null field is skipped rather than bound. On a reused statement, that
        // field would otherwise keep the previous camera's value.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null)
        {
            // A null _id stays unbound, so SQLite assigns the row id that updateKeyAfterInsert
            // later stores.
            stmt.bindLong(1, _id);
        }

        Double jd = entity.getJd();
        if (jd != null)
        {
            // bindDouble takes a primitive double, so without the null check a missing longitude
            // would throw NullPointerException on unboxing.
            stmt.bindDouble(2, jd);
        }

        Double wd = entity.getWd();
        if (wd != null)
        {
            stmt.bindDouble(3, wd);
        }

        String position = entity.getPosition();
        if (position != null)
        {
            // For example, POSITION has ordinal 3, binds at index 4 and is read from cursor column
            // offset plus 3.
            stmt.bindString(4, position);
        }

        String imgurl = entity.getImgurl();
        if (imgurl != null)
        {
            stmt.bindString(5, imgurl);
        }

        String suqy = entity.getSuqy();
        if (suqy != null)
        {
            stmt.bindString(6, suqy);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RealTime entity)
    {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset)
    {
        // The key is at offset itself; a NULL column yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RealTime readEntity(Cursor cursor, int offset)
    {
        // Fills a new RealTime through the overload below, so only one method knows the column
        // layout.
        RealTime entity = new RealTime();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RealTime entity, int offset)
    {
        // With offset 0, SUQY is read from column 5; if two columns of another table came first,
        // offset would be 2 and SUQY would be read from column 7.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // The isNull checks keep a NULL coordinate as null rather than whatever getDouble returns
        // for NULL.
        entity.setJd(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setWd(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setPosition(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImgurl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSuqy(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(RealTime entity, long rowId)
    {
        // Puts the assigned row id into the entity, so later updates and deletes find its row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RealTime entity)
    {
        // Tolerates a null entity by returning null.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(RealTime entity)
    {
        // Requires a non-null entity; it reports whether an id has been assigned.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable()
    {
        // True allows update calls on RealTime entities.
        return true;
    }
}
