/*
 * Stores options as a TreeMap from key to a TreeMap from priority to value. Keys iterate by id,
 * and each key's priorities iterate in WorkData order, ALWAYS_OVERRIDE first. Single-value reads
 * take that first priority, and valueWith takes a named one. from copies a builder's maps into new
 * TreeMaps, so later puts on the builder leave the result unchanged.
 */
package config

import java.util.Collections
import java.util.TreeMap
import work.WorkId

/** An option bundle: keys in id order, each with its values by priority. */
open class ImmutableMap internal constructor(
    @JvmField internal val entries: TreeMap<PropertyKey, TreeMap<WorkData, Any?>>
) : PropertyMap, WorkDatabase2 {

    override fun keys(): Set<PropertyKey> = Collections.unmodifiableSet(entries.keys)

    override fun contains(key: PropertyKey): Boolean = entries.containsKey(key)

    /**
     * Checks contains first, because valueOf throws for a missing key.
     */
    override fun valueOrDefault(key: PropertyKey, fallback: Any?): Any? =
        if (contains(key)) valueOf(key) else fallback

    /**
     * firstEntry holds the highest priority, so a key with REQUIRED and OPTIONAL values returns
     * the REQUIRED value.
     */
    override fun valueOf(key: PropertyKey): Any? = values(key).firstEntry()!!.value

    override fun dataFor(key: PropertyKey): WorkData = values(key).firstKey()

    override fun allDataFor(key: PropertyKey): Set<WorkData> = entries[key]?.keys ?: emptySet()

    override fun valueWith(key: PropertyKey, data: WorkData): Any? {
        val values = values(key)
        if (!values.containsKey(data)) {
            throw IllegalArgumentException("Option does not exist: $key with priority $data")
        }
        return values[data]
    }

    override fun visit(matcher: WorkId) {
        for (key in entries.keys) {
            // Stops at the first key the matcher rejects.
            if (!matcher.onMatched(key)) {
                return
            }
        }
    }

    override fun properties(): PropertyMap = this

    private fun values(key: PropertyKey): TreeMap<WorkData, Any?> =
        entries[key] ?: throw IllegalArgumentException("Option does not exist: $key")

    companion object {
        @JvmField
        val EMPTY = ImmutableMap(TreeMap())

        @JvmStatic
        fun from(builder: MapBuilder): ImmutableMap =
            ImmutableMap(TreeMap(builder.entries.mapValues { TreeMap(it.value) }))
    }
}
