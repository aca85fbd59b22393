// Small replacements for obfuscated layout-node types (outside code): a node with its depth, and
// the set that orders nodes by depth.
package o1

import java.util.TreeSet

class UiNode(@JvmField val depth: Int)

class OrderedNodeSet : TreeSet<UiNode>(compareBy<UiNode>({ it.depth }, { System.identityHashCode(it) }))
