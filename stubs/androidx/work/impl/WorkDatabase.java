// Stand-in for WorkManager's work database (androidx.work.impl.WorkDatabase): one SQLite database
// on the Android framework's SQLite, with its transactions and the DAOs the app's files use.
package androidx.work.impl;

import android.database.sqlite.SQLiteDatabase;

import dao.WorkProgressDaoWrapper;
import model.WorkProgressDao;
import model.WorkSpecDao;
import room.RoomDatabaseBase;

public abstract class WorkDatabase extends RoomDatabaseBase {
    protected WorkDatabase(SQLiteDatabase sqliteDatabase) {
        super(sqliteDatabase);
    }

    /** The work spec DAO. */
    public WorkSpecDao n() {
        return new WorkSpecDao(sqliteDatabase);
    }

    /** The work progress DAO. */
    public WorkProgressDaoWrapper m() {
        return new WorkProgressDaoWrapper(this, new WorkProgressDao(sqliteDatabase));
    }
}
