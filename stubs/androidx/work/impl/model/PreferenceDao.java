// Stand-in for WorkManager's preference DAO (androidx.work.impl.model.PreferenceDao): the work
// database's Preference table, a number per key.
package androidx.work.impl.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import app.workprefs.PreferenceEntry;

public final class PreferenceDao {
    private final SQLiteDatabase database;

    public PreferenceDao(SQLiteDatabase database) {
        this.database = database;
    }

    /** The key's number, or null where the key has none. */
    public Long getLongValue(String key) {
        try (Cursor cursor = database.rawQuery("SELECT `long_value` FROM `Preference` WHERE `key` = ?", new String[] {key})) {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : null;
        }
    }

    public void insertPreference(PreferenceEntry preference) {
        database.execSQL("INSERT OR REPLACE INTO `Preference` (`key`, `long_value`) VALUES (?, ?)",
                new Object[] {preference.key, (long) preference.value});
    }
}
