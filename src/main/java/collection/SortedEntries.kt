package collection

import java.util.TreeSet
import snapshot.KeyedNode
import snapshot.NodeIndex

/** A node's children sorted by an index. */
class SortedEntries(index: NodeIndex) {
    @JvmField
    val map = Entries(index)

    /**
     * The index orders the entries, and entries it compares as equal count as one.
     */
    class Entries(index: NodeIndex) : TreeSet<KeyedNode>(index) {
        /** The entry just before [probe], or null. */
        fun predecessor(probe: KeyedNode): KeyedNode? = lower(probe)
    }
}
