// Stand-in for WorkManager's work database (androidx.work.impl.WorkDatabase): one SQLite database
// on the Android framework's SQLite, with its transactions and bound queries.
package androidx.work.impl;

import android.database.sqlite.SQLiteDatabase;
import db.SqlDatabase;

public abstract class WorkDatabase implements SqlDatabase {
    public final SQLiteDatabase sqliteDatabase;

    protected WorkDatabase(SQLiteDatabase sqliteDatabase) {
        this.sqliteDatabase = sqliteDatabase;
    }

    @Override
    public SQLiteDatabase getSqliteDatabase() {
        return sqliteDatabase;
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
