/*
 * Supplies the per-element steps that the context classes pass to fold, chosen by kind. Kind 0
 * joins element text for toString, and kind 1 merges one element into a context for
 * CombinedContext.plus. Other kinds count elements or pick out thread context elements.
 */
package coroutine.context

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.ThreadContextElement
import threading.ThreadState

/**
 * Fold operations over coroutine context elements; [kind] selects which one.
 */
class ContextCombiner(@JvmField val kind: Int) : Function2<Any?, Any?, Any?> {

    override fun invoke(acc: Any?, element: Any?): Any? {
        when (kind) {
            0 -> {
                val prefix = acc as String
                val e = element as CoroutineContext.Element
                // Folding A then B from an empty string gives "A, B", which toString then wraps in
                // brackets.
                return if (prefix.length == 0) e.toString() else prefix + ", " + e
            }
            1 -> {
                val ctx = acc as CoroutineContext
                val e = element as CoroutineContext.Element
                // Dropping any element with the same key first keeps each key once, so the added
                // element replaces the old one.
                val removed = ctx.minusKey(e.key)
                if (removed === EmptyContext || removed === EmptyCoroutineContext) return e
                // Keeps the continuation interceptor as the last element.
                val interceptor = removed[ContinuationInterceptor]
                if (interceptor == null) return CombinedContext(e, removed)
                val rest = removed.minusKey(ContinuationInterceptor)
                if (rest === EmptyContext || rest === EmptyCoroutineContext) {
                    return CombinedContext(interceptor, e)
                }
                return CombinedContext(interceptor, CombinedContext(e, rest))
            }
            2 -> {
                val flag = acc as Boolean
                element as CoroutineContext.Element
                return flag
            }
            3 -> {
                val ctx = acc as CoroutineContext
                val e = element as CoroutineContext.Element
                return ctx.plus(e)
            }
            4 -> {
                val ctx = acc as CoroutineContext
                val e = element as CoroutineContext.Element
                return ctx.plus(e)
            }
            5 -> {
                val count = acc as Int
                element as CoroutineContext.Element
                return count + 1
            }
            6 -> {
                val e = element as CoroutineContext.Element
                if (e is ThreadContextElement<*>) {
                    val count = acc as? Int ?: 1
                    // From an initial 0, the first thread context element replaces the count with
                    // itself; a second one sees a non-Int, counts it as 1 and yields 2, so 0 means
                    // none, an element means one, and an Int means more.
                    return if (count == 0) e else count + 1
                }
                return acc
            }
            7 -> {
                val existing = acc as ThreadContextElement<*>?
                val e = element as CoroutineContext.Element
                // Keeps the first thread context element met in fold order.
                return existing ?: if (e is ThreadContextElement<*>) e else null
            }
            else -> {
                val ctx = acc as ThreadState
                val e = element as CoroutineContext.Element
                return ctx
            }
        }
    }
}
