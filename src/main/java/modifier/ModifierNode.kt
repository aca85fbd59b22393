package modifier

/**
 * A node of a layout node's modifier chain. kindSet holds, as bits, the kinds of work the node
 * does; aggregateKindSet those of the node and of all nodes after it. coordinator places the node
 * once it is attached.
 */
abstract class ModifierNode {
    @JvmField var kindSet = 0
    /**
     * The node's own bits ORed with those after it: kindSet 0b01 and a child's aggregate 0b10 give
     * 0b11.
     */
    @JvmField var aggregateKindSet = 0
    @JvmField var child: ModifierNode? = null
    /**
     * Null until the node is attached.
     */
    @JvmField var coordinator: Any? = null
}
