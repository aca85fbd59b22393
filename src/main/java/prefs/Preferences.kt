package prefs

import app.measure.MeasurementPreferences
import org.json.JSONArray

/** A long kept in the measurement's preferences under [key]. */
class LongPreference(private val owner: MeasurementPreferences, private val key: String, private val default: Long) {
    /**
     * Gives default when the key is absent.
     */
    fun get() = owner.prefs().getLong(key, default)

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background,
     * without reporting a failure.
     */
    fun set(value: Long) = owner.prefs().edit().putLong(key, value).apply()
}

/** A flag kept in the measurement's preferences under [key]. */
class BooleanPreference(private val owner: MeasurementPreferences, private val key: String) {
    /**
     * An absent key reads as false.
     */
    fun get() = owner.prefs().getBoolean(key, false)

    fun set(value: Boolean) = owner.prefs().edit().putBoolean(key, value).apply()
}

/** A list of strings kept in the measurement's preferences under [key], as a JSON array. */
class ListPreference(private val owner: MeasurementPreferences, private val key: String) {
    /**
     * An absent key reads as an empty list. A stored value that is not a JSON array throws
     * JSONException.
     */
    fun read(): List<String> = JSONArray(owner.prefs().getString(key, "[]")).let { array -> List(array.length()) { array.getString(it) } }
}
