/*
 * greenDAO mapping of Cars to a nine-column table: the INTEGER row key _id followed by eight TEXT
 * columns. bindValues copies fields into statement parameters in column order, readEntity copies
 * cursor columns back in that same order, and updateKeyAfterInsert stores SQLite's new row id in
 * _id. breakRules has no column. Adding a field means a new column at the end of createTable, a
 * Property with the next ordinal, a bind at the next index and a read at the next offset.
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
 * Maps Cars to CARS with a Long primary key held in _id.
 */
public class CarsDao extends AbstractDao<Cars, Long>
{

    public static final String TABLENAME = "CARS";

    /**
     * Ordinals match the column order of createTable and the cursor offsets of readEntity.
     */
    public static class Properties
    {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Holds the server's id as text in ID, distinct from the numeric _id key.
         */
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property PlateNum = new Property(2, String.class, "plateNum", false, "PLATE_NUM");
        public final static Property EngineNum = new Property(3, String.class, "engineNum", false, "ENGINE_NUM");
        public final static Property CarType = new Property(4, String.class, "carType", false, "CAR_TYPE");
        public final static Property CarStatu = new Property(5, String.class, "carStatu", false, "CAR_STATU");
        public final static Property TermValidityStr = new Property(6, String.class, "termValidityStr", false, "TERM_VALIDITY_STR");
        public final static Property TotalPenalty = new Property(7, String.class, "totalPenalty", false, "TOTAL_PENALTY");
        public final static Property TotalDeductionScore = new Property(8, String.class, "totalDeductionScore", false, "TOTAL_DEDUCTION_SCORE");
    }

    public CarsDao(DaoConfig config)
    {
        super(config);
    }

    public CarsDao(DaoConfig config, DaoSession daoSession)
    {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists)
    {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and succeeds on
        // an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id has a constraint, and every other column is nullable TEXT, which fits
        // bindValues leaving null fields unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"CARS\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"ID\" TEXT," +
                "\"PLATE_NUM\" TEXT," +
                "\"ENGINE_NUM\" TEXT," +
                "\"CAR_TYPE\" TEXT," +
                "\"CAR_STATU\" TEXT," +
                "\"TERM_VALIDITY_STR\" TEXT," +
                "\"TOTAL_PENALTY\" TEXT," +
                "\"TOTAL_DEDUCTION_SCORE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists)
    {
        // Dropping deletes every stored car; with ifExists false, a missing table raises an SQL
        // error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CARS\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Cars entity)
    {
        // Parameters skipped below must be unbound rather than left from the last car written with
        // this statement, so their columns end up NULL.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null)
        {
            // Indexes are one-based and follow the column order: 1 is _id, 2 is ID, and so on up
            // to 9 for TOTAL_DEDUCTION_SCORE.
            stmt.bindLong(1, _id);
        }

        String id = entity.getId();
        // A null field is not bound at all, so after clearBindings its column is written as NULL.
        if (id != null)
        {
            stmt.bindString(2, id);
        }

        String plateNum = entity.getPlateNum();
        if (plateNum != null)
        {
            stmt.bindString(3, plateNum);
        }

        String engineNum = entity.getEngineNum();
        if (engineNum != null)
        {
            stmt.bindString(4, engineNum);
        }

        String carType = entity.getCarType();
        if (carType != null)
        {
            stmt.bindString(5, carType);
        }

        String carStatu = entity.getCarStatu();
        if (carStatu != null)
        {
            stmt.bindString(6, carStatu);
        }

        String termValidityStr = entity.getTermValidityStr();
        if (termValidityStr != null)
        {
            stmt.bindString(7, termValidityStr);
        }

        String totalPenalty = entity.getTotalPenalty();
        if (totalPenalty != null)
        {
            stmt.bindString(8, totalPenalty);
        }

        String totalDeductionScore = entity.getTotalDeductionScore();
        if (totalDeductionScore != null)
        {
            stmt.bindString(9, totalDeductionScore);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Cars entity)
    {
        // Wraps the platform statement so both overloads share the same binding order.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset)
    {
        // offset lets this entity's columns start after other columns in the same cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Cars readEntity(Cursor cursor, int offset)
    {
        Cars entity = new Cars();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Cars entity, int offset)
    {
        // Each field is read at offset plus its ordinal; a NULL column becomes a null field, and
        // getLong or getString is not called on it.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPlateNum(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEngineNum(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCarType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCarStatu(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTermValidityStr(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTotalPenalty(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // With offset 0, column 1 is ID and column 8 is TOTAL_DEDUCTION_SCORE, matching bind
        // indexes 2 and 9.
        entity.setTotalDeductionScore(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(Cars entity, long rowId)
    {
        // After an insert that left _id unbound, SQLite's new row id, say 12, goes into _id, so
        // the same object can later be updated or deleted by key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Cars entity)
    {
        // Returns null for a null entity as well as for one not yet inserted.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(Cars entity)
    {
        // Turns true once _id is set, whether by the caller or by updateKeyAfterInsert.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable()
    {
        // Existing rows may be rewritten through update, matched by _id.
        return true;
    }
}
