/*
 * Gathers the 25 DAO classes of the schema in one place. The static methods create or drop all
 * their tables, the constructor registers each class so the base class can build one DaoConfig per
 * table, and newSession hands those configs to a DaoSession. The open helpers tie this to the
 * database file: they create every table on first open and, in DevOpenHelper, rebuild them when
 * SCHEMA_VERSION differs from the file's version. Construct DaoMaster on an open database, then
 * take sessions from it.
 */
package com.example.trafficmanager3.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Holds the schema: registers every DAO that DaoSession uses and creates or drops their tables.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the base class and to the open helper; raising it makes an installed database
     * go through onUpgrade on its next open.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO runs its own CREATE TABLE; with ifNotExists false, a table that already exists
        // makes that statement fail.
        BannerInfoDao.createTable(db, ifNotExists);
        BreakInfoDao.createTable(db, ifNotExists);
        CarsDao.createTable(db, ifNotExists);
        CheckSiteDao.createTable(db, ifNotExists);
        ConstructionInfoDao.createTable(db, ifNotExists);
        DriverBreakInfoDao.createTable(db, ifNotExists);
        DriverInfoDao.createTable(db, ifNotExists);
        ExpyStatusDao.createTable(db, ifNotExists);
        FlowInfoDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        MyCardDao.createTable(db, ifNotExists);
        OrderDetailDao.createTable(db, ifNotExists);
        OrderListDao.createTable(db, ifNotExists);
        RealTimeDao.createTable(db, ifNotExists);
        RegisterOneDao.createTable(db, ifNotExists);
        SellerInfoDao.createTable(db, ifNotExists);
        ServiceGuideDao.createTable(db, ifNotExists);
        ShopItemDao.createTable(db, ifNotExists);
        SnsInfoDao.createTable(db, ifNotExists);
        SplashInfoDao.createTable(db, ifNotExists);
        TrafficBroadcastDao.createTable(db, ifNotExists);
        TravelBookInfoDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
        WeatherInfoDao.createTable(db, ifNotExists);
        WeChatPayDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Lists the same DAOs as createAllTables. A DAO added there but not here would make
        // DevOpenHelper's rebuild fail when createAllTables meets the table that was never
        // dropped.
        BannerInfoDao.dropTable(db, ifExists);
        BreakInfoDao.dropTable(db, ifExists);
        CarsDao.dropTable(db, ifExists);
        CheckSiteDao.dropTable(db, ifExists);
        ConstructionInfoDao.dropTable(db, ifExists);
        DriverBreakInfoDao.dropTable(db, ifExists);
        DriverInfoDao.dropTable(db, ifExists);
        ExpyStatusDao.dropTable(db, ifExists);
        FlowInfoDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        MyCardDao.dropTable(db, ifExists);
        OrderDetailDao.dropTable(db, ifExists);
        OrderListDao.dropTable(db, ifExists);
        RealTimeDao.dropTable(db, ifExists);
        RegisterOneDao.dropTable(db, ifExists);
        SellerInfoDao.dropTable(db, ifExists);
        ServiceGuideDao.dropTable(db, ifExists);
        ShopItemDao.dropTable(db, ifExists);
        SnsInfoDao.dropTable(db, ifExists);
        SplashInfoDao.dropTable(db, ifExists);
        TrafficBroadcastDao.dropTable(db, ifExists);
        TravelBookInfoDao.dropTable(db, ifExists);
        UserInfoDao.dropTable(db, ifExists);
        WeatherInfoDao.dropTable(db, ifExists);
        WeChatPayDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's Database interface so both constructors share
        // one path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration builds the DaoConfig that newSession later passes on; a DAO left out here
        // gets no config in the session.
        registerDaoClass(BannerInfoDao.class);
        registerDaoClass(BreakInfoDao.class);
        registerDaoClass(CarsDao.class);
        registerDaoClass(CheckSiteDao.class);
        registerDaoClass(ConstructionInfoDao.class);
        registerDaoClass(DriverBreakInfoDao.class);
        registerDaoClass(DriverInfoDao.class);
        registerDaoClass(ExpyStatusDao.class);
        registerDaoClass(FlowInfoDao.class);
        registerDaoClass(MessageDao.class);
        registerDaoClass(MyCardDao.class);
        registerDaoClass(OrderDetailDao.class);
        registerDaoClass(OrderListDao.class);
        registerDaoClass(RealTimeDao.class);
        registerDaoClass(RegisterOneDao.class);
        registerDaoClass(SellerInfoDao.class);
        registerDaoClass(ServiceGuideDao.class);
        registerDaoClass(ShopItemDao.class);
        registerDaoClass(SnsInfoDao.class);
        registerDaoClass(SplashInfoDao.class);
        registerDaoClass(TrafficBroadcastDao.class);
        registerDaoClass(TravelBookInfoDao.class);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(WeatherInfoDao.class);
        registerDaoClass(WeChatPayDao.class);
    }

    public DaoSession newSession() {
        // The default Session scope keeps one instance per key within the session, so loading the
        // same row twice gives the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * IdentityScopeType.None turns that caching off for this session.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates all tables when the database file is first made.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false is enough here because onCreate runs only for a newly created database file
            // with no tables yet.
            createAllTables(db, false);
        }
    }

    /**
     * On a schema change, drops all tables and creates them again; the cached rows are lost.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Dropping with ifExists true before onCreate is needed, because createAllTables uses
            // no IF NOT EXISTS and would fail on any table left in place. oldVersion and
            // newVersion are not consulted, so every upgrade empties all tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
