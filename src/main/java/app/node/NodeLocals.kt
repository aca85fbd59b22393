package app.node

/** A value a node reads from the nodes above it, with the value read where none provides one. */
class NodeLocal(@JvmField val defaultValue: Any?)

/** Nodes that are provided values of their locals. */
interface LocalsOwner {
    val locals: Map<NodeLocal, Any?>
}

/**
 * read checks whether the key is present, not whether its value is null, so a provided null wins
 * over the default.
 */
object NodeLocals {
    /** The value provided to [node] for [local], else its default. */
    @JvmStatic
    fun read(node: LocalsOwner, local: NodeLocal): Any? = if (local in node.locals) node.locals[local] else local.defaultValue
}
