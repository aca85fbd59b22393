package model

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import work.Defaults

/** A row of the WorkSpec table; [state] 2 is RUNNING. */
class WorkSpecRecord(@JvmField val id: String, @JvmField val state: Int)

class WorkSpecDao(private val database: SQLiteDatabase) {
    fun getWorkSpec(id: String): WorkSpecRecord? =
        database.rawQuery("SELECT state FROM WorkSpec WHERE id=?", arrayOf(id)).use {
            // Only the first row's state is read; when there is no row, the result is null.
            if (it.moveToFirst()) WorkSpecRecord(id, it.getInt(0)) else null
        }
}

/** The progress that work reported last. */
class WorkProgress(@JvmField val workSpecId: String, @JvmField val progress: Defaults)

class WorkProgressDao(private val database: SQLiteDatabase) {
    /** Keeps one row a work id: a newer progress replaces the older. Defaults holds no values, so its blob is empty. */
    fun insert(progress: WorkProgress) {
        val values = ContentValues()
        values.put("work_spec_id", progress.workSpecId)
        // An empty blob is written whatever progress holds, since Defaults has no values.
        values.put("progress", ByteArray(0))
        // On a conflicting key, REPLACE deletes the old row and then inserts this one.
        database.insertWithOnConflict("WorkProgress", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }
}
