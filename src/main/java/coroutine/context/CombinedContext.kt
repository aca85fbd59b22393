/*
 * Immutable chain of context elements in which each node adds one element on top of the older
 * context held in left. plus merges elements in through ContextCombiner kind 1, and minusKey
 * rebuilds only the nodes that change. Equality compares sizes first, then checks membership in
 * any order.
 */
package coroutine.context

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key
import kotlin.coroutines.EmptyCoroutineContext

class CombinedContext(
    @JvmField val element: Element,
    @JvmField val left: CoroutineContext
) : CoroutineContext, Serializable {
    /**
     * Iterates from the newest element back; the innermost left is a plain element or empty
     * context and is asked directly.
     */
    override fun <E : Element> get(key: Key<E>): E? {
        var context = this
        while (true) {
            val next = context.left
            val e = context.element[key]
            if (e != null) return e
            if (next !is CombinedContext) return next[key]
            context = next
        }
    }

    /**
     * Folds left first, so elements come out oldest to newest.
     */
    public override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
        operation(left.fold(initial, operation), element)

    public override fun minusKey(key: Key<*>): CoroutineContext {
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            // Returning this when nothing was removed keeps the chain shared instead of copied.
            newLeft === left -> this
            newLeft === EmptyContext || newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    override fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyContext) this else context.fold<Any?>(this, ContextCombiner(1)) as CoroutineContext

    private fun size(): Int {
        var cur = this
        // Starts at 2 because the innermost left is itself one element, so a chain of three nodes
        // gives 4.
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    private fun contains(candidate: Element): Boolean = get(candidate.key) == candidate

    private fun containsAll(context: CombinedContext): Boolean {
        var cur = context
        while (true) {
            if (!contains(cur.element)) return false
            val next = cur.left
            if (next !is CombinedContext) return contains(next as Element)
            cur = next
        }
    }

    override fun equals(other: Any?): Boolean =
        this === other || other is CombinedContext && other.size() == size() && other.containsAll(this)

    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun toString(): String =
        "[" + (fold<Any?>("", ContextCombiner(0)) as String) + "]"
}
