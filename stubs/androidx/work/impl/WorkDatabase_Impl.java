// Stand-in for WorkManager's generated database (androidx.work.impl.WorkDatabase_Impl): an
// in-memory SQLite database holding the work tables (worksql.OpenHelperDelegate's schema).
package androidx.work.impl;

import android.database.sqlite.SQLiteDatabase;
import app.channel.handlers.DispatchHandler;

import worksql.OpenHelperDelegate;

public final class WorkDatabase_Impl extends WorkDatabase {
    public WorkDatabase_Impl() {
        super(SQLiteDatabase.create(null));
        OpenHelperDelegate.createAllTables(this);
    }

    /**
     * A fresh handler per call; Room's generated class caches one.
     */
    @Override
    public DispatchHandler j() {
        return new DispatchHandler(this);
    }
}
