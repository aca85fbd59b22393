package app.dispatch

import app.measure.MeasurementPreferences

/** A string kept in the measurement's preferences under [key]; null removes it. */
class StringPreference(private val owner: MeasurementPreferences, private val key: String) {
    /**
     * Null when no value is stored under key.
     */
    fun get(): String? = owner.prefs().getString(key, null)

    /**
     * A null value removes the key. apply() changes memory at once and writes to disk in the
     * background.
     */
    fun set(value: String?) = owner.prefs().edit().putString(key, value).apply()
}
