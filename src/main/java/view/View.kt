package view

import app.platform.MultiHandler
import snapshot.KeyedNode
import snapshot.NodeIndex
import snapshot.NodeKey
import snapshot.SortedNode

/** A cached node: [complete] when it holds all the data, [filtered] when a query left some out. */
class CachedSnapshot(@JvmField val indexedNode: SortedNode, @JvmField val complete: Boolean, @JvmField val filtered: Boolean) {
    /**
     * A complete, unfiltered cache holds every child; otherwise only a child it has data for
     * counts.
     */
    fun includesChild(key: NodeKey) = (complete && !filtered) || !indexedNode.node.immediateChild(key).isEmpty()
}

/** A query on a location: its parameters. */
class ViewSpec(@JvmField val params: Params) {
    class Params(@JvmField val index: NodeIndex)
}

/** A change to a child of a view, of an event type (1 to 5). */
class NodeChange(
    @JvmField val eventType: Int,
    @JvmField val snapshot: SortedNode,
    @JvmField val childKey: NodeKey?,
    @JvmField val previousKey: NodeKey?,
    @JvmField val previous: SortedNode?,
)

/** Orders changes by the view's index (the handler's second), on each child with its node. */
class ChangeOrder(private val handler: MultiHandler) : Comparator<NodeChange> {
    /**
     * Both changes need a childKey; a null one throws NullPointerException.
     */
    override fun compare(a: NodeChange, b: NodeChange) =
        (handler.second as NodeIndex).compare(KeyedNode(a.childKey!!, a.snapshot.node), KeyedNode(b.childKey!!, b.snapshot.node))
}
