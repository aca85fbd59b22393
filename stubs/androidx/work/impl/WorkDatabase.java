// Stand-in for WorkManager's work database (androidx.work.impl.WorkDatabase): one SQLite database
// on the Android framework's SQLite, with its transactions.
package androidx.work.impl;

import android.database.sqlite.SQLiteDatabase;
import androidx.work.impl.model.PreferenceDao;

public abstract class WorkDatabase {
    public final SQLiteDatabase sqliteDatabase;

    protected WorkDatabase(SQLiteDatabase sqliteDatabase) {
        this.sqliteDatabase = sqliteDatabase;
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

    public PreferenceDao preferenceDao() {
        return new PreferenceDao(sqliteDatabase);
    }
}
