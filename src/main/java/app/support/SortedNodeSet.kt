package app.support

import o1.OrderedNodeSet
import o1.UiNode

/** Layout nodes sorted by depth (kind 15). */
class SortedNodeSet(@JvmField val kind: Int) {
    @JvmField
    val nodes = OrderedNodeSet()

    fun add(node: UiNode?) {
        nodes.add(node!!)
    }
}
