/*
 * Opens one database per subclass, named and versioned by its @SQLiteInit annotation, holding the
 * tables that createSQLiteTables() returns. Each table is linked back here so that its insert and
 * query can reach getDatabase(). On a version change every listed table is dropped and recreated,
 * so stored rows are lost.
 */
package com.fenrilio.helper.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenrilio.helper.app.AppApplication;

/**
 * A database named by @SQLiteInit holding the tables of createSQLiteTables(); a new version drops and
 * recreates them.
 */
public abstract class SQLite {
    /**
     * Built during super construction, before a subclass's own fields are set, so
     * createSQLiteTables() must not rely on them.
     */
    private final SQLiteTable[] tables = createSQLiteTables();
    private final SQLiteOpenHelper helper;

    public SQLite() {
        SQLiteInit init = getClass().getAnnotation(SQLiteInit.class);
        for (SQLiteTable table : tables) {
            table.sqLite = this;
        }
        helper = new SQLiteOpenHelper(AppApplication.getContext(), init.name(), null, init.version()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (SQLiteTable table : tables) {
                    db.execSQL(table.createSql());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                for (SQLiteTable table : tables) {
                    db.execSQL("DROP TABLE IF EXISTS " + table.name());
                }
                onCreate(db);
            }
        };
    }

    protected abstract SQLiteTable[] createSQLiteTables();

    SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }
}
