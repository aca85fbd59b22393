package node

interface Node {
    fun isEmpty(): Boolean
}

/** A value read from the database: null, a leaf or a map of children. */
class ValueNode(@JvmField val value: Any?) : Node {
    /**
     * Null and a map with no children are empty; every other leaf value is not.
     */
    override fun isEmpty() = value == null || value is Map<*, *> && value.isEmpty()
}

class IndexedNode(@JvmField val node: Node) {
    companion object {
        @JvmStatic
        fun from(node: Node) = IndexedNode(node)
    }
}
