package db

import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteDatabase

/** A database that runs bound queries. */
interface SqlDatabase {
    val sqliteDatabase: SQLiteDatabase

    /** Synchronous queries may not run inside a suspending transaction; this database has none. */
    fun assertNotSuspendingTransaction() {}

    /** The query's rows; its arguments are bound as given, nulls as NULL. */
    fun query(query: BoundQuery): Cursor = sqliteDatabase.rawQueryWithFactory({ _, driver, table, program ->
        query.args.forEachIndexed { i, arg -> if (arg == null) program.bindNull(i + 1) else program.bindString(i + 1, arg) }
        SQLiteCursor(driver, table, program)
    }, query.sql, null, "")
}

/** An SQL statement with [args] to bind, from 1. */
class BoundQuery private constructor(@JvmField val sql: String, argCount: Int) {
    @JvmField
    val args = arrayOfNulls<String>(argCount)

    fun bindNull(index: Int) {
        args[index - 1] = null
    }

    fun bindString(index: Int, value: String) {
        args[index - 1] = value
    }

    /** Drops the bound values. */
    fun release() = args.fill(null)

    companion object {
        @JvmStatic
        fun acquire(argCount: Int, sql: String) = BoundQuery(sql, argCount)
    }
}
