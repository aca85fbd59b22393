// The layout node and the depth-ordered node set under obfuscated names (outside code's names for
// the project's own node.LayoutNode and node.NodeTreeSet).
package o1

typealias UiNode = node.LayoutNode

typealias OrderedNodeSet = node.NodeTreeSet
