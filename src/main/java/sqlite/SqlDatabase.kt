package sqlite

import android.database.Cursor

/** An SQLite database that takes statements as text. */
interface SqlDatabase {
    /**
     * The caller owns the returned cursor and must close it.
     */
    fun query(sql: String): Cursor

    fun execSQL(sql: String)
}
