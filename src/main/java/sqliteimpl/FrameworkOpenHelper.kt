package sqliteimpl

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.support.TaggedHolder
import java.io.File
import sqlite.OpenHelper
import sqlite.SqlDatabase
import worksql.OpenHelperDelegate

/**
 * Opens the work database file [name] (in the no-backup directory when [noBackup]) on the
 * framework's SQLite: [callback] makes its tables and migrates them; a corrupt file is deleted.
 */
class FrameworkOpenHelper(context: Context, name: String, private val callback: TaggedHolder, noBackup: Boolean) : OpenHelper {
    /**
     * With noBackup the file sits in the no-backup directory, out of backups; otherwise the bare
     * name goes in the app's databases directory. A corrupt file is deleted.
     */
    private val helper = object : SQLiteOpenHelper(context, if (noBackup) File(context.noBackupFilesDir, name).path else name, null,
        OpenHelperDelegate.VERSION, { TaggedHolder.deleteDatabaseFile(it.path) }) {
        override fun onCreate(db: SQLiteDatabase) {
            OpenHelperDelegate.createAllTables(Connection(db))
            // Runs after the work tables exist, in the same create.
            callback.createRoomMasterTable(Connection(db))
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = callback.migrate(Connection(db), oldVersion, newVersion)

        // Downgrades go through the same migration, with oldVersion above newVersion.
        override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = callback.migrate(Connection(db), oldVersion, newVersion)
    }

    /** The database, made or migrated on the first call. */
    fun getWritableDatabase(): SqlDatabase = Connection(helper.writableDatabase)

    private class Connection(private val db: SQLiteDatabase) : SqlDatabase {
        override fun query(sql: String) = db.rawQuery(sql, null)

        override fun execSQL(sql: String) = db.execSQL(sql)
    }
}
