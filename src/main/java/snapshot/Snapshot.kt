package snapshot

import collection.SortedEntries
import database.NodePath
import java.util.TreeMap

/** A child's name in the database tree; names sort as text. */
data class NodeKey(@JvmField val key: String) : Comparable<NodeKey> {
    /**
     * Plain String order by UTF-16 code units: "B" sorts before "a", and "10" before "9".
     */
    override fun compareTo(other: NodeKey) = key.compareTo(other.key)

    override fun toString() = key
}

/** A database node: a leaf holding [value], or children sorted by key. Nodes are never changed in place. */
open class TreeNode(@JvmField val value: Any?, @JvmField val children: TreeMap<NodeKey, TreeNode>) : node.Node, Iterable<KeyedNode> {
    constructor(value: Any?) : this(value, TreeMap())

    /**
     * A node with a value counts as a leaf whatever children it has.
     */
    fun isLeafNode() = value != null

    override fun isEmpty() = value == null && children.isEmpty()

    /**
     * A missing child gives the shared blank node, never null.
     */
    fun immediateChild(key: NodeKey): TreeNode = children[key] ?: BlankNode.INSTANCE

    /**
     * An empty path gives this node; after a missing step, every later step gives the blank node.
     */
    fun childAt(path: NodePath): TreeNode = path.keys.fold(this) { node, key -> node.immediateChild(key) }

    /** A copy with [child] under [key]; an empty child removes the key. */
    fun updateChild(key: NodeKey, child: TreeNode): TreeNode {
        // Copied so this node, which others may share, stays unchanged.
        val copy = TreeMap(children)
        if (child.isEmpty()) copy.remove(key) else copy[key] = child
        // The result has no value, so updating a leaf's child drops the leaf's value.
        return TreeNode(null, copy)
    }

    fun predecessorKey(key: NodeKey): NodeKey? = children.lowerKey(key)

    override fun iterator() = children.entries.map { KeyedNode(it.key, it.value) }.iterator()

    /**
     * Compares by content, so two trees built separately with the same keys and values are equal.
     */
    override fun equals(other: Any?) = other is TreeNode && value == other.value && children == other.children

    override fun hashCode() = 31 * (value?.hashCode() ?: 0) + children.hashCode()

    override fun toString() = value?.toString() ?: children.toString()
}

object BlankNode {
    @JvmField
    val INSTANCE = TreeNode(null)
}

data class KeyedNode(@JvmField val key: NodeKey, @JvmField val node: TreeNode)

/** An ordering of a node's children. */
abstract class NodeIndex : Comparator<KeyedNode>

/** Orders children by key alone. */
class DefaultIndex private constructor() : NodeIndex() {
    override fun compare(a: KeyedNode, b: KeyedNode) = a.key.compareTo(b.key)

    companion object {
        @JvmField
        val INSTANCE = DefaultIndex()
    }
}

/** A node with its children sorted by [index], sorted only when first asked. */
class SortedNode(@JvmField val node: TreeNode, @JvmField val index: NodeIndex) {
    @JvmField
    var entries: SortedEntries? = null

    fun ensureIndexed() {
        if (entries == null) {
            // The default order is the map's own key order, so no sorted copy is built for it.
            entries = if (index == DefaultIndex.INSTANCE) FALLBACK else SortedEntries(index).apply { map.addAll(node) }
        }
    }

    companion object {
        /** The node's own key order serves: no separate entries. */
        @JvmField
        val FALLBACK = SortedEntries(DefaultIndex.INSTANCE)
    }
}
