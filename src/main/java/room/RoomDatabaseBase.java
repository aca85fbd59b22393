package room;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import workcallbacks.DatabaseCallback;

/**
 * A database on the framework's SQLite, with its transactions and the callbacks told of its
 * opening and migrations.
 */
public abstract class RoomDatabaseBase {
    public final SQLiteDatabase sqliteDatabase;

    /**
     * Null until set; the constructor does not take it.
     */
    public List<DatabaseCallback> callbacks;

    protected RoomDatabaseBase(SQLiteDatabase sqliteDatabase) {
        this.sqliteDatabase = sqliteDatabase;
    }

    /** No transaction here is opened by a suspending block, so there is nothing to refuse. */
    public void assertNotSuspendingTransaction() {
    }

    /**
     * Use in this order: begin, the work, setTransactionSuccessful, then endTransaction in a
     * finally block. Ending without marking success rolls back.
     */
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
