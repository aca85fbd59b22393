// Stand-in for WorkManager's work database (androidx.work.impl.WorkDatabase): one SQLite database
// on the Android framework's SQLite, with its queries and transactions.
package androidx.work.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import room.BoundQuery;

public abstract class WorkDatabase {
    public final SQLiteDatabase sqliteDatabase;

    protected WorkDatabase(SQLiteDatabase sqliteDatabase) {
        this.sqliteDatabase = sqliteDatabase;
    }

    /** Like WorkManager's in-memory test database, this one allows queries on the main thread. */
    public void assertNotMainThread() {
    }

    public Cursor query(BoundQuery query) {
        return sqliteDatabase.rawQuery(query.sql, query.args);
    }

    public void beginTransaction() {
        sqliteDatabase.beginTransaction();
    }

    public void setTransactionSuccessful() {
        sqliteDatabase.setTransactionSuccessful();
    }

    public void endTransaction() {
        sqliteDatabase.endTransaction();
    }
}
