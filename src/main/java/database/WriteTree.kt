package database

import query.EventTag
import snapshot.NodeKey
import snapshot.TreeNode
import support.PathTree
import view.NodeChange
import view.ViewSpec

/** A path in the database tree, as its keys from the root. */
class NodePath(@JvmField val keys: List<NodeKey>) {
    constructor(key: NodeKey) : this(listOf(key))

    /** A slash-separated path. */
    constructor(text: String) : this(text.split('/').filter { it.isNotEmpty() }.map(::NodeKey))

    /** The path's segments in order. */
    fun asList(): List<String> = keys.map { it.key }

    /**
     * A mutable list; changing it leaves this path as it was.
     */
    fun toSegments() = ArrayList(asList())

    /**
     * Null for the empty path.
     */
    fun getFront(): NodeKey? = keys.firstOrNull()

    /**
     * The empty path gives the empty path again.
     */
    fun popFront() = NodePath(keys.drop(1))

    /**
     * A null key gives a path equal to this one.
     */
    fun child(key: NodeKey?) = NodePath(keys + listOfNotNull(key))

    fun append(path: NodePath) = NodePath(keys + path.keys)

    override fun equals(other: Any?) = other is NodePath && keys == other.keys

    override fun hashCode() = keys.hashCode()

    /**
     * Prefixed with "/", so the empty path prints as "/".
     */
    override fun toString() = keys.joinToString("/", "/")

    companion object {
        @JvmField
        val EMPTY = NodePath(emptyList())
    }
}

/** The local writes not yet acknowledged by the server, as a tree of nodes written at paths. */
class PendingWrites(@JvmField val tree: PathTree) {
    /** The node written at [path] or at one of its parents, or null. */
    fun completeNode(path: NodePath): TreeNode? {
        var tree = this.tree
        // A write at a parent covers its whole subtree, so the first written node met on the way
        // down answers for the rest of the path.
        for ((index, key) in path.keys.withIndex()) {
            (tree.value as TreeNode?)?.let { return it.childAt(NodePath(path.keys.drop(index))) }
            tree = tree.subtrees[key] ?: return null
        }
        // The end of the path is reached: the write exactly there, or null.
        return tree.value as TreeNode?
    }

    /** The writes under [path], relative to it. */
    fun childWrites(path: NodePath): PendingWrites {
        // A write at or above [path] covers everything below it, so that node becomes the whole
        // result.
        completeNode(path)?.let { return PendingWrites(PathTree(it)) }
        var tree = this.tree
        // A path the tree never reaches has no writes under it.
        for (key in path.keys) tree = tree.subtrees[key] ?: return PendingWrites(PathTree(null))
        return PendingWrites(tree)
    }

    /** [node] with these writes laid over it. */
    fun apply(node: TreeNode): TreeNode {
        (tree.value as TreeNode?)?.let { return it }
        var result = node
        // Each written child is laid over the node's child in turn; children with no writes stay
        // as they are.
        for ((key, child) in tree.subtrees) result = result.updateChild(key, PendingWrites(child).apply(result.immediateChild(key)))
        return result
    }
}

/** The sync state of the tree: its pending [writes] and the data the server sent. */
class SyncState(@JvmField val writes: PendingWrites) {
    /**
     * Starts blank until the first event.
     */
    @JvmField
    var server: TreeNode = snapshot.BlankNode.INSTANCE

    /** Stores the tag's value; the tag is the one event when the value changed. */
    fun applyEvent(tag: EventTag): List<EventTag> {
        // Unlike the text constructor, this keeps empty segments, so "a//b" gives a path with an
        // empty key.
        val path = NodePath(tag.path.split('/').map(::NodeKey))
        if (server.childAt(path) == tag.node) return emptyList()
        server = put(server, path, tag.node)
        return listOf(tag)
    }

    private fun put(node: TreeNode, path: NodePath, value: TreeNode): TreeNode {
        // At the end of the path the value replaces the node outright.
        val front = path.getFront() ?: return value
        // Rebuilds each node along the path around its new child.
        return node.updateChild(front, put(node.immediateChild(front), path.popFront(), value))
    }
}

/** The app's database: the events raised for its listeners, in order. */
class DataRepository {
    @JvmField
    val events = ArrayList<Any?>()

    fun postEvents(list: List<*>) {
        // Events are kept in the order they were posted.
        events.addAll(list)
    }

    companion object {
        /** The event that sets ".info/[name]" to [value]. */
        @JvmStatic
        fun makeTag(name: String, value: String) = EventTag(".info/$name", TreeNode(value))
    }
}

/** A listener registered on a view, for some event types. */
abstract class EventListenerEntry {
    abstract fun respondsTo(eventType: Int): Boolean

    abstract fun createEvent(change: NodeChange, spec: ViewSpec): Any?
}

/** Takes the database's info events. */
interface EventSink {
    fun recordEvent(name: String, value: String)
}
