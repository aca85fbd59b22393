package node

import collections.ObjectVector
import java.util.TreeSet
import modifier.ModifierNode

/** A node of the layout tree, at a depth below the root, with its modifier nodes and children. */
class LayoutNode(@JvmField var depth: Int = 0) {
    @JvmField val layoutDelegate = LayoutDelegate()
    @JvmField val nodes = NodeChain()
    @JvmField var deactivated = false
    @JvmField var needsPlacementDispatch = false
    var isAttached = false
    var isPlaced = false
    val children = ObjectVector()
}

/** Where a layout node is in measuring and laying out; state 5 is idle. */
class LayoutDelegate {
    /**
     * Idle until measuring or layout begins.
     */
    @JvmField var state = 5
    @JvmField var pendingMeasure = false
    @JvmField var pendingLayout = false
}

/** A layout node's modifier nodes, from head on through each node's child. */
class NodeChain {
    @JvmField var head: ModifierNode? = null
}

/** A modifier node that hands its work to the chain of nodes starting at delegate. */
abstract class DelegatingNode : ModifierNode() {
    @JvmField var delegate: ModifierNode? = null
}

/** A modifier node told its coordinates once its layout node is placed. */
interface PlacementNode {
    fun onPlaced(coordinates: Any?)
}

object NodeUtils {
    /** The coordinator that places node; it fails on a node not attached. */
    @JvmStatic
    fun requireCoordinator(node: PlacementNode, kind: Int): Any =
        checkNotNull((node as ModifierNode).coordinator) { "requireCoordinator called on an unattached node" }

    /** Takes the last node off stack, or gives null when there is none. */
    @JvmStatic
    fun pop(stack: ObjectVector?): ModifierNode? {
        // A null or empty stack gives null rather than throwing.
        if (stack == null || stack.size == 0) {
            return null
        }
        // Shrink first, so size now indexes the last element.
        stack.size -= 1
        val last = stack.content[stack.size] as ModifierNode
        // Clearing the slot stops the vector from holding on to the popped node.
        stack.content[stack.size] = null
        return last
    }
}

/** Orders layout nodes by depth, shallowest first, then by identity. */
class NodeComparator(kind: Int) : Comparator<LayoutNode> {
    override fun compare(a: LayoutNode, b: LayoutNode): Int {
        // Shallower nodes come first, so a parent sorts before its children.
        val byDepth = a.depth.compareTo(b.depth)
        // Nodes at the same depth are ordered by identity hash, so the TreeSet keeps distinct
        // nodes at one depth apart instead of merging them.
        return if (byDepth != 0) byDepth else System.identityHashCode(a).compareTo(System.identityHashCode(b))
    }
}

/** Layout nodes kept in a comparator's order. */
class NodeTreeSet(comparator: Comparator<in LayoutNode>) : TreeSet<LayoutNode>(comparator)
