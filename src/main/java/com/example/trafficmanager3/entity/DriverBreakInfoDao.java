/*
 * Maps DriverBreakInfo objects to rows of the DRIVER_BREAK_INFO SQLite table for greenDAO's
 * AbstractDao. Properties fixes each field's ordinal and column name. createTable builds the
 * columns in that same order, bindValues writes fields to statement parameters at ordinal plus
 * one, and readEntity reads them back from cursor position offset plus ordinal, so all of these
 * must stay aligned. The Long _id column is the key: getKey and hasKey read it, and it is filled
 * in from the SQLite row id after an insert.
 */
package com.example.trafficmanager3.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DriverBreakInfoDao extends AbstractDao<DriverBreakInfo, Long>
{

    public static final String TABLENAME = "DRIVER_BREAK_INFO";

    /**
     * Properties of entity DriverBreakInfo.<br/> Can be used for QueryBuilder and for referencing column
     * names.
     */
    public static class Properties
    {
        /**
         * The first argument is the column ordinal used for cursor reads, the fourth marks _id as
         * the primary key, and the last is the SQL column name; changing one here needs the same
         * change in createTable and in the bind and read methods.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");

        public final static Property Date = new Property(1, String.class, "date", false, "DATE");

        public final static Property BreakCause = new Property(2, String.class, "breakCause", false, "BREAK_CAUSE");

        public final static Property Ticket = new Property(3, Integer.class, "ticket", false, "TICKET");

        public final static Property DeductMarksCount = new Property(4, Integer.class, "deductMarksCount", false, "DEDUCT_MARKS_COUNT");

        public final static Property Location = new Property(5, String.class, "location", false, "LOCATION");

        public final static Property PlateNum = new Property(6, String.class, "plateNum", false, "PLATE_NUM");
    }

    /**
     * Builds a DAO that is not attached to any DaoSession.
     */
    public DriverBreakInfoDao(DaoConfig config)
    {
        super(config);
    }

    /**
     * The form DaoSession uses, linking the DAO to that session.
     */
    public DriverBreakInfoDao(DaoConfig config, DaoSession daoSession)
    {
        super(config,daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists)
    {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is declared INTEGER PRIMARY KEY, so SQLite uses it as the row id and assigns a value
        // when an insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DRIVER_BREAK_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"DATE\" TEXT," + // 1: date
                "\"BREAK_CAUSE\" TEXT," + // 2: breakCause
                "\"TICKET\" INTEGER," + // 3: ticket
                "\"DEDUCT_MARKS_COUNT\" INTEGER," + // 4: deductMarksCount
                "\"LOCATION\" TEXT," + // 5: location
                "\"PLATE_NUM\" TEXT);"); // 6: plateNum
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists)
    {
        // With ifExists false, dropping a missing table makes the database raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRIVER_BREAK_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DriverBreakInfo entity)
    {
        // Statements are reused across entities, so old bindings are cleared first; a null field
        // is then simply not bound and stays NULL. For example, an entity with a null _id leaves
        // parameter 1 NULL, which lets SQLite pick the row id.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null)
        {
            stmt.bindLong(1, _id);
        }

        String date = entity.getDate();
        if (date != null)
        {
            stmt.bindString(2, date);
        }

        String breakCause = entity.getBreakCause();
        if (breakCause != null)
        {
            stmt.bindString(3, breakCause);
        }

        Integer ticket = entity.getTicket();
        if (ticket != null)
        {
            // Integer values are widened to long for binding; readEntity narrows them back with
            // getInt.
            stmt.bindLong(4, ticket);
        }

        Integer deductMarksCount = entity.getDeductMarksCount();
        if (deductMarksCount != null)
        {
            stmt.bindLong(5, deductMarksCount);
        }

        String location = entity.getLocation();
        if (location != null)
        {
            stmt.bindString(6, location);
        }

        String plateNum = entity.getPlateNum();
        if (plateNum != null)
        {
            // plateNum has ordinal 6 in Properties, so it binds at parameter 7.
            stmt.bindString(7, plateNum);
        }
    }

    /**
     * Same binding as the DatabaseStatement version, on the platform SQLiteStatement type; both
     * must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DriverBreakInfo entity)
    {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null)
        {
            stmt.bindLong(1, _id);
        }

        String date = entity.getDate();
        if (date != null)
        {
            stmt.bindString(2, date);
        }

        String breakCause = entity.getBreakCause();
        if (breakCause != null)
        {
            stmt.bindString(3, breakCause);
        }

        Integer ticket = entity.getTicket();
        if (ticket != null)
        {
            stmt.bindLong(4, ticket);
        }

        Integer deductMarksCount = entity.getDeductMarksCount();
        if (deductMarksCount != null)
        {
            stmt.bindLong(5, deductMarksCount);
        }

        String location = entity.getLocation();
        if (location != null)
        {
            stmt.bindString(6, location);
        }

        String plateNum = entity.getPlateNum();
        if (plateNum != null)
        {
            stmt.bindString(7, plateNum);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset)
    {
        // offset is where this entity's columns start in the cursor row, which is nonzero when a
        // query returns other columns before them; the key is the first of these columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public DriverBreakInfo readEntity(Cursor cursor, int offset)
    {
        // Builds a new object from the seven columns offset through offset plus 6, turning each
        // NULL column into a null field; with offset 0, plateNum comes from column 6.
        DriverBreakInfo entity = new DriverBreakInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // date
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // breakCause
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // ticket
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // deductMarksCount
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // location
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // plateNum
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, DriverBreakInfo entity, int offset)
    {
        // Overwrites every field of an existing object from the cursor, including the key, so an
        // object can be refreshed in place.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBreakCause(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTicket(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDeductMarksCount(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setLocation(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPlateNum(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(DriverBreakInfo entity, long rowId)
    {
        // Writes the row id that SQLite returned into the entity and returns it as the key, so the
        // object carries its key after the insert.
        entity.set_id(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(DriverBreakInfo entity)
    {
        // Returns null for a null entity as well as for an entity that has not been inserted yet.
        if (entity != null)
        {
            return entity.get_id();
        }
        else
        {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(DriverBreakInfo entity)
    {
        // Unlike getKey, expects a non-null entity; a null key means the entity has no row yet.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable()
    {
        // Returning true tells AbstractDao that these entities can be modified after they are
        // created.
        return true;
    }
}
