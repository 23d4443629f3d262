/*
 * Maps WeatherInfo objects to the six-column WEATHER_INFO table for greenDAO, with AbstractDao
 * driving the overrides. bindValues copies the fields into statement parameters 1 to 6, and
 * readEntity copies cursor columns offset to offset+5 back through the setters.
 * updateKeyAfterInsert writes the generated row id to _id, while the static createTable and
 * dropTable work on the schema. Properties ordinals, createTable column order and the parameter
 * and offset numbers must all stay in the same order, since nothing here matches them by name.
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
 * Maps WeatherInfo to WEATHER_INFO with a Long primary key held in _id.
 */
public class WeatherInfoDao extends AbstractDao<WeatherInfo, Long>
{

    public static final String TABLENAME = "WEATHER_INFO";

    /**
     * Ordinals match the column order of createTable and the cursor offsets of readEntity.
     */
    public static class Properties
    {
        /**
         * Ordinal 0 with primary key true; the third argument is the Java property name and the
         * last is the column name used in SQL.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property LowestTemp = new Property(1, String.class, "lowestTemp", false, "LOWEST_TEMP");
        public final static Property MaxTemp = new Property(2, String.class, "maxTemp", false, "MAX_TEMP");
        public final static Property Weather = new Property(3, String.class, "weather", false, "WEATHER");
        public final static Property TodayRule = new Property(4, String.class, "todayRule", false, "TODAY_RULE");
        public final static Property TomorrowRule = new Property(5, String.class, "tomorrowRule", false, "TOMORROW_RULE");
    }

    public WeatherInfoDao(DaoConfig config)
    {
        super(config);
    }

    public WeatherInfoDao(DaoConfig config, DaoSession daoSession)
    {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists)
    {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column but _id is TEXT and may be NULL; _id as INTEGER PRIMARY KEY is SQLite's row
        // id, so an insert with a NULL key gets a fresh id.
        db.execSQL("CREATE TABLE " + constraint + "\"WEATHER_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"LOWEST_TEMP\" TEXT," +
                "\"MAX_TEMP\" TEXT," +
                "\"WEATHER\" TEXT," +
                "\"TODAY_RULE\" TEXT," +
                "\"TOMORROW_RULE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists)
    {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEATHER_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WeatherInfo entity)
    {
        // Parameter n matches column n of createTable, from 1 for _id to 6 for TOMORROW_RULE. Null
        // fields are skipped after clearBindings, so they are stored as NULL rather than as a
        // leftover value.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null)
        {
            stmt.bindLong(1, _id);
        }

        String lowestTemp = entity.getLowestTemp();
        if (lowestTemp != null)
        {
            stmt.bindString(2, lowestTemp);
        }

        String maxTemp = entity.getMaxTemp();
        if (maxTemp != null)
        {
            stmt.bindString(3, maxTemp);
        }

        String weather = entity.getWeather();
        if (weather != null)
        {
            stmt.bindString(4, weather);
        }

        String todayRule = entity.getTodayRule();
        if (todayRule != null)
        {
            stmt.bindString(5, todayRule);
        }

        String tomorrowRule = entity.getTomorrowRule();
        if (tomorrowRule != null)
        {
            stmt.bindString(6, tomorrowRule);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WeatherInfo entity)
    {
        // Wraps the platform SQLiteStatement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset)
    {
        // The key is in column offset + 0; with offset 3, for example, the key is read from column
        // 3 of the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WeatherInfo readEntity(Cursor cursor, int offset)
    {
        WeatherInfo entity = new WeatherInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WeatherInfo entity, int offset)
    {
        // Each setter reads the column at its Properties ordinal plus offset; the isNull checks
        // keep a NULL _id as null rather than the 0 that getLong would give.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLowestTemp(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMaxTemp(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWeather(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTodayRule(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTomorrowRule(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(WeatherInfo entity, long rowId)
    {
        // AbstractDao uses the returned value as the entity's key after the insert.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WeatherInfo entity)
    {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(WeatherInfo entity)
    {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable()
    {
        return true;
    }
}
