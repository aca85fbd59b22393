// Stand-in for WorkManager's work database (androidx.work.impl.WorkDatabase): one SQLite database
// on the Android framework's SQLite, with its queries, transactions and the DAOs the app's files use;
// it takes statements as text too.
package androidx.work.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import app.channel.handlers.DispatchHandler;
import room.BoundQuery;

import dao.WorkProgressDaoWrapper;
import model.WorkProgressDao;
import model.WorkSpecDao;
import room.RoomDatabaseBase;
import sqlite.SqlDatabase;

public abstract class WorkDatabase extends RoomDatabaseBase implements SqlDatabase {
    protected WorkDatabase(SQLiteDatabase sqliteDatabase) {
        super(sqliteDatabase);
    }

    /** Like WorkManager's in-memory test database, this one allows queries on the main thread. */
    public void assertNotMainThread() {
    }

    /** The query's rows, with its values bound as given: a null as NULL. */
    public Cursor query(BoundQuery query) {
        return sqliteDatabase.rawQueryWithFactory((db, driver, table, program) -> {
            for (int i = 0; i < query.args.length; i++) {
                if (query.args[i] == null) {
                    program.bindNull(i + 1);
                } else {
                    program.bindString(i + 1, query.args[i]);
                }
            }
            return new SQLiteCursor(driver, table, program);
        }, query.sql, null, "");
    }

    /** The work spec DAO. */
    public WorkSpecDao n() {
        // A new DAO on each call; Room's generated database keeps one per DAO.
        return new WorkSpecDao(sqliteDatabase);
    }

    /** The work progress DAO. */
    public WorkProgressDaoWrapper m() {
        return new WorkProgressDaoWrapper(this, new WorkProgressDao(sqliteDatabase));
    }

    /** The preference DAO: the app's DispatchHandler, kind 29. */
    public abstract DispatchHandler j();

    @Override
    public Cursor query(String sql) {
        return sqliteDatabase.rawQuery(sql, null);
    }

    @Override
    public void execSQL(String sql) {
        sqliteDatabase.execSQL(sql);
    }
}
