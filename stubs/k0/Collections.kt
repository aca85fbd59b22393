// Small replacements for obfuscated collection classes (outside code): the array maps are the
// served androidx.collection ones; the long-keyed array is written here, as callers reach into it.
package k0

import androidx.collection.SimpleArrayMap

class IndexedMap(capacity: Int) : SimpleArrayMap<Any?, Any?>(capacity)

object Sentinels {
    @JvmField
    val DELETED = Any()
}

/** Values sorted by long key; a value set to DELETED with garbage set is dropped at the next read. */
class LongKeyedArray(initial: Any?) {
    private var keys = LongArray(10)
    @JvmField
    var values = arrayOfNulls<Any?>(10)
    @JvmField
    var garbage = false
    private var count = 0

    fun size(): Int {
        gc()
        return count
    }

    fun valueAt(index: Int): Any? {
        gc()
        return values[index]
    }

    fun put(key: Long, value: Any?) {
        gc()
        var i = 0
        while (i < count && keys[i] < key) i++
        if (i < count && keys[i] == key) {
            values[i] = value
            return
        }
        if (count == keys.size) {
            keys = keys.copyOf(count * 2)
            values = values.copyOf(count * 2)
        }
        System.arraycopy(keys, i, keys, i + 1, count - i)
        System.arraycopy(values, i, values, i + 1, count - i)
        keys[i] = key
        values[i] = value
        count++
    }

    private fun gc() {
        if (!garbage) return
        var kept = 0
        for (i in 0 until count) {
            if (values[i] !== Sentinels.DELETED) {
                keys[kept] = keys[i]
                values[kept++] = values[i]
            }
        }
        values.fill(null, kept, count)
        count = kept
        garbage = false
    }
}

/** An int-keyed map: androidx.collection's. */
class p_2 {
    @JvmField
    val map = androidx.collection.MutableIntObjectMap<Any?>()

    fun h(key: Int, value: Any?) = map.set(key, value)
}

object i_2 {
    @JvmField
    val a = p_2()
}
