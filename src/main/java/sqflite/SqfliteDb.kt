package sqflite

import android.database.sqlite.SQLiteDatabase

/** The SQLite plugin: the databases it holds open, by path. */
class SqfliteDb {
    @JvmField val openDatabases = HashMap<String, DatabaseHandle>()

    companion object {
        @JvmField val LOCK = Any()
        @JvmField var logLevel = 0
        /** The directory databases are kept in, once it has been asked for. */
        @JvmField var databasePath: Any? = null

        /** Closes [handle] and forgets it. */
        @JvmStatic
        fun closeHandle(plugin: SqfliteDb, handle: DatabaseHandle) {
            // Closed before it is forgotten, so a close that throws leaves the handle in the map.
            handle.database.close()
            plugin.openDatabases.remove(handle.path)
        }
    }
}

/** A database the plugin opened. */
class DatabaseHandle(@JvmField val path: String, @JvmField val database: SQLiteDatabase)

/**
 * isVerbose is true from level 2 up, so level 1 (sql) is not verbose.
 */
object SqfliteFlags {
    /** Levels: 0 none, 1 sql, 2 verbose. */
    @JvmStatic
    fun isVerbose(level: Int) = level >= 2
}
