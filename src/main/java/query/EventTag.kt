package query

import snapshot.TreeNode

/** A value for a path of the tree. */
data class EventTag(@JvmField val path: String, @JvmField val node: TreeNode)
