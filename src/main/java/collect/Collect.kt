package collect

import com.google.common.collect.ImmutableCollection
import com.google.common.collect.ImmutableList

/** An immutable collection. */
typealias ItemCollection = ImmutableCollection<Any>

/** An immutable list. */
typealias FixedList = ImmutableList<Any>

/** Builds a FixedList. */
typealias ListBuilder = ImmutableList.Builder<Any>

/** A map that keeps its keys in insertion order. */
class CompactMap : LinkedHashMap<Any?, Any?>() {
    // Each call returns a new, empty map.
    companion object {
        @JvmStatic
        fun create() = CompactMap()
    }
}

/** The check on a map entry before it is added. */
object EntryChecks {
    @JvmStatic
    fun checkEntry(key: Any?, value: Any?) {
        // Rejects null keys and values. The message shows the other half of the entry, for example
        // "null value in entry: a=null".
        if (key == null) throw NullPointerException("null key in entry: null=$value")
        if (value == null) throw NullPointerException("null value in entry: $key=null")
    }
}
