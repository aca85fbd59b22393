package config

import java.util.TreeMap

/** A bundle that takes new values; a value replaces the one its key had at the same priority. */
class MapBuilder private constructor() : ImmutableMap(TreeMap()) {

    fun put(key: PropertyKey, data: WorkData, value: Any?) {
        // Creates the key's priority map on first use; a put at an existing priority overwrites
        // that value.
        entries.getOrPut(key) { TreeMap() }[data] = value
    }

    companion object {
        @JvmStatic
        fun create(): MapBuilder = MapBuilder()

        @JvmStatic
        fun copyOf(map: PropertyMap): MapBuilder {
            // Copies every priority of every key, not only the highest one.
            val builder = MapBuilder()
            for (key in map.keys()) {
                for (data in map.allDataFor(key)) {
                    builder.put(key, data, map.valueWith(key, data))
                }
            }
            return builder
        }
    }
}
