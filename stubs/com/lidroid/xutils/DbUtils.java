package com.lidroid.xutils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Stand-in for xUtils' DbUtils (com.lidroid.xutils, not served): create(config) opens (or creates)
 * the app's SQLite database with the configured name and stamps it with the configured version.
 */
public class DbUtils {
    private final SQLiteDatabase database;

    private DbUtils(DaoConfig config) {
        database = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
        if (database.getVersion() != config.dbVersion) {
            database.setVersion(config.dbVersion);
        }
    }

    public static DbUtils create(DaoConfig config) {
        return new DbUtils(config);
    }

    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;

        public DaoConfig(Context context) {
            this.context = context.getApplicationContext();
        }

        public void setDbName(String dbName) {
            if (dbName != null && dbName.length() > 0) {
                this.dbName = dbName;
            }
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }
    }
}
