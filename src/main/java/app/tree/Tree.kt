package app.tree

import app.snapshot.ChildKey

/** A tree level: its value and its children by key. */
class TreeNode {
    @JvmField
    val children: MutableMap<ChildKey, TreeNode> = HashMap()

    @JvmField
    var value: Any? = null

    fun toString(prefix: String): String {
        val text = StringBuilder(prefix).append("<value>: ").append(value).append("\n")
        // A leaf ends with "<empty>" and no newline, while a node with children ends with one.
        if (children.isEmpty()) return text.append(prefix).append("<empty>").toString()
        // Children print one tab deeper, in HashMap order, not in the order they were added.
        for ((key, child) in children) text.append(prefix).append(key.key).append(":\n").append(child.toString("$prefix\t")).append("\n")
        return text.toString()
    }
}

/** The database's assertions: one object, `app.util.SyncUtils`. */
typealias Checks = app.util.SyncUtils
