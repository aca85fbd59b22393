package support

import java.util.TreeMap
import snapshot.NodeKey

/** A tree keyed by path: each level may hold a [value]. */
class PathTree(@JvmField val value: Any?, @JvmField val subtrees: Children = Children()) {
    /** The subtrees, walked as entries. */
    @JvmField
    val children: Iterable<*> = subtrees.entries

    fun isEmpty() = value == null && subtrees.isEmpty()

    /**
     * A TreeMap, so children iterates the subtrees in NodeKey order.
     */
    class Children : TreeMap<NodeKey, PathTree>()
}
