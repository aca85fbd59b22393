package preferences

import androidx.work.impl.WorkDatabase_Impl

/** A WorkManager preference: a key and its number. */
class Preference(@JvmField val key: String, @JvmField val value: Long?)

/** Kind 1 writes preferences to the database, replacing one of the same key. */
class PreferenceInsertAdapter(private val database: WorkDatabase_Impl?, private val kind: Int) {
    fun insert(preference: Preference) {
        // The row with the same key is replaced. A null value is stored as NULL. The write runs at
        // once, outside any transaction.
        database!!.sqliteDatabase.execSQL(
            "INSERT OR REPLACE INTO `Preference` (`key`, `long_value`) VALUES (?, ?)",
            arrayOf<Any?>(preference.key, preference.value),
        )
    }
}
