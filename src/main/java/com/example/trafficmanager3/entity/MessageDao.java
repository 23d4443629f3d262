/*
 * Stores Message objects in the MESSAGE SQLite table through greenDAO's AbstractDao, which calls
 * the overrides below. createTable and dropTable manage the schema. bindValues writes an entity's
 * twelve fields into a statement by 1-based parameter index, and readEntity reads them back from a
 * cursor by 0-based column offset. The column order in createTable, the Properties ordinals, the
 * bind indices and the cursor offsets must therefore stay in step. After an insert,
 * updateKeyAfterInsert copies the row id SQLite assigned into the entity.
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
 * Maps Message to MESSAGE with a Long primary key held in _id.
 */
public class MessageDao extends AbstractDao<Message, Long>
{

    /**
     * createTable and dropTable spell the name out in their SQL instead of using this constant, so
     * a rename must change those strings too.
     */
    public static final String TABLENAME = "MESSAGE";

    /**
     * Ordinals match the column order of createTable and the cursor offsets of readEntity.
     */
    public static class Properties
    {
        /**
         * The Property arguments are ordinal, Java type, entity field name, primary-key flag and
         * column name. Only _id is flagged as the key, and its column keeps the lower-case name
         * _id.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Display_type = new Property(1, String.class, "display_type", false, "DISPLAY_TYPE");
        public final static Property Alias = new Property(2, String.class, "alias", false, "ALIAS");
        public final static Property Ticker = new Property(3, String.class, "ticker", false, "TICKER");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Text = new Property(5, String.class, "text", false, "TEXT");
        public final static Property After_open = new Property(6, String.class, "after_open", false, "AFTER_OPEN");
        public final static Property Custom = new Property(7, String.class, "custom", false, "CUSTOM");
        public final static Property Url = new Property(8, String.class, "url", false, "URL");
        public final static Property Activity = new Property(9, String.class, "activity", false, "ACTIVITY");
        public final static Property Extra = new Property(10, String.class, "extra", false, "EXTRA");
        /**
         * TIME is a TEXT column, so a query that orders by it compares strings, not points in
         * time.
         */
        public final static Property Time = new Property(11, String.class, "time", false, "TIME");
    }

    public MessageDao(DaoConfig config)
    {
        super(config);
    }

    public MessageDao(DaoConfig config, DaoSession daoSession)
    {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "MESSAGE" (...), so
     * calling it when the table exists does nothing instead of failing.
     */
    public static void createTable(Database db, boolean ifNotExists)
    {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"DISPLAY_TYPE\" TEXT," +
                "\"ALIAS\" TEXT," +
                "\"TICKER\" TEXT," +
                "\"TITLE\" TEXT," +
                "\"TEXT\" TEXT," +
                "\"AFTER_OPEN\" TEXT," +
                "\"CUSTOM\" TEXT," +
                "\"URL\" TEXT," +
                "\"ACTIVITY\" TEXT," +
                "\"EXTRA\" TEXT," +
                "\"TIME\" TEXT);");
    }

    /**
     * With ifExists false, dropping a table that is not there makes the statement fail.
     */
    public static void dropTable(Database db, boolean ifExists)
    {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Message entity)
    {
        // The statement may be reused, and a null field is simply left unbound. Without this
        // clear, the previous entity's value would be written in its place.
        stmt.clearBindings();

        Long _id = entity.get_id();
        // Skipping null serves two purposes: bindLong unboxes the Long, so a null would throw
        // NullPointerException, and an unbound parameter is NULL to SQLite. That NULL makes SQLite
        // assign a fresh row id, which updateKeyAfterInsert then stores.
        if (_id != null)
        {
            stmt.bindLong(1, _id);
        }

        String display_type = entity.getDisplay_type();
        if (display_type != null)
        {
            // Bind indices are the Properties ordinal plus one: DISPLAY_TYPE has ordinal 1 and
            // binds at 2, and TIME has ordinal 11 and binds at 12. Each null string leaves its
            // column NULL in the same way.
            stmt.bindString(2, display_type);
        }

        String alias = entity.getAlias();
        if (alias != null)
        {
            stmt.bindString(3, alias);
        }

        String ticker = entity.getTicker();
        if (ticker != null)
        {
            stmt.bindString(4, ticker);
        }

        String title = entity.getTitle();
        if (title != null)
        {
            stmt.bindString(5, title);
        }

        String text = entity.getText();
        if (text != null)
        {
            stmt.bindString(6, text);
        }

        String after_open = entity.getAfter_open();
        if (after_open != null)
        {
            stmt.bindString(7, after_open);
        }

        String custom = entity.getCustom();
        if (custom != null)
        {
            stmt.bindString(8, custom);
        }

        String url = entity.getUrl();
        if (url != null)
        {
            stmt.bindString(9, url);
        }

        String activity = entity.getActivity();
        if (activity != null)
        {
            stmt.bindString(10, activity);
        }

        String extra = entity.getExtra();
        if (extra != null)
        {
            stmt.bindString(11, extra);
        }

        String time = entity.getTime();
        if (time != null)
        {
            stmt.bindString(12, time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Message entity)
    {
        // Wraps the raw Android statement so that both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset)
    {
        // The key is the first of this entity's columns, at offset itself. A NULL column gives a
        // null key rather than whatever getLong returns for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Message readEntity(Cursor cursor, int offset)
    {
        // Builds an empty Message and fills it through the three-argument overload, so the column
        // mapping lives in one place.
        Message entity = new Message();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Message entity, int offset)
    {
        // offset is where this entity's columns start in the cursor row. With offset 0, TIME is
        // read from column 11; with offset 3, when other columns come first, it is read from
        // column 14. Each isNull check turns a NULL column into null.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDisplay_type(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAlias(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTicker(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setText(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAfter_open(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCustom(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setActivity(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setExtra(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(Message entity, long rowId)
    {
        // Writing the assigned row id into the entity lets later update and delete calls address
        // that row. The returned Long is the key greenDAO keeps for the entity.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Message entity)
    {
        // Null-safe: a null entity gives a null key, as does an entity that has not been inserted
        // yet.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(Message entity)
    {
        // Unlike getKey, this needs a non-null entity. False means no key has been assigned yet,
        // as before the first insert.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable()
    {
        // Returning true allows update calls on Message entities.
        return true;
    }
}
