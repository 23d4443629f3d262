package com.example.trafficmanager3.utils;

import android.content.Context;

import com.example.trafficmanager3.entity.DaoMaster;
import com.example.trafficmanager3.entity.DaoSession;

/**
 * Holds the one DaoSession of the process on the SQLite file DB_NAME. MyApplication calls
 * init once at start; getInstance() is null before that.
 */
public class DBHelper {
    private static final String DB_NAME = "trafficmanager3.db";

    private static DBHelper instance;

    private final Context context;

    private final DaoSession session;

    private DBHelper(Context context) {
        this.context = context;
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        session = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * Opens the database for this application. A second call for the same application keeps
     * the open session.
     */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new DBHelper(app);
        }
    }

    public static DBHelper getInstance() {
        return instance;
    }

    public DaoSession getSession() {
        return session;
    }
}
