// Small replacements for the ads SDK's JSON helpers (obfuscated names, outside code).
package f6

import android.util.JsonWriter

/** Writes itself into a JSON object being written. */
interface f_2 {
    @Throws(java.io.IOException::class)
    fun f(writer: JsonWriter)
}

object g_2 {
    /** Writes each entry of [map] as a name and its value. */
    @JvmStatic
    fun e(writer: JsonWriter, map: Map<*, *>) {
        for ((key, value) in map) {
            writer.name(key.toString())
            when (value) {
                null -> writer.nullValue()
                is Number -> writer.value(value)
                is Boolean -> writer.value(value)
                else -> writer.value(value.toString())
            }
        }
    }
}
