/*
 * Reads an option's value, or the fallback when the option has none.
 */
package config

interface PreferenceMap {
    fun valueOrDefault(key: PropertyKey, fallback: Any?): Any?
}
