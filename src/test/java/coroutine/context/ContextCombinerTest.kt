/*
 * Folds two-element contexts through ContextCombiner(kind)::invoke and checks what each kind
 * yields. Kind 0 joins the names into "A, B" and kind 5 counts two elements. Kind 1 combines two
 * elements as plus does: it replaces an element with the same key and keeps the interceptor
 * outermost. Kind 2 keeps the seed true, 3 and 4 rebuild an equivalent context from EmptyContext,
 * and 6 to 8 act on thread context elements. ThreadElement's thread hooks do nothing, so only its
 * type and key matter.
 */
package coroutine.context

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import threading.ThreadState

class ContextCombinerTest {
    private val a = Named(KeyA, "A")
    private val b = Named(KeyB, "B")

    private class ThreadElement(key: CoroutineContext.Key<*>) : AbstractContextElement(key),
        ThreadContextElement<Unit> {
        override fun updateThreadContext(context: CoroutineContext) = Unit
        override fun restoreThreadContext(context: CoroutineContext, oldState: Unit) = Unit
    }

    @Test
    fun joinPlusAndCountFolds() {
        val context = CombinedContext(b, a)
        assertEquals("A, B", context.fold("", ContextCombiner(0)::invoke))
        assertEquals(2, context.fold(0, ContextCombiner(5)::invoke))
        assertEquals(CombinedContext(b, a), ContextCombiner(1).invoke(a, b))
        val a2 = Named(KeyA, "A2")
        assertSame(a2, ContextCombiner(1).invoke(a, a2))
        assertEquals(CombinedContext(Interceptor, b), ContextCombiner(1).invoke(Interceptor, b))
    }

    @Test
    fun keepAndCopyFolds() {
        val context = CombinedContext(b, a)
        assertEquals(true, context.fold(true, ContextCombiner(2)::invoke))
        for (kind in 3..4) {
            val copy = context.fold(EmptyContext, ContextCombiner(kind)::invoke) as CoroutineContext
            assertSame(a, copy[KeyA])
            assertSame(b, copy[KeyB])
            assertEquals(2, copy.fold(0) { n, _ -> n + 1 })
        }
    }

    @Test
    fun threadContextFolds() {
        val t1 = ThreadElement(KeyA)
        val t2 = ThreadElement(KeyC)
        // With one thread element among plain ones, kind 6 returns that element; with two, it
        // returns their count, 2.
        assertSame(t1, CombinedContext(b, t1).fold(0, ContextCombiner(6)::invoke))
        assertEquals(2, CombinedContext(t2, t1).fold(0, ContextCombiner(6)::invoke))
        // t1 is expected because this nesting is folded b, t1, t2, inner elements first, as the
        // "A, B" join shows.
        assertSame(t1, CombinedContext(t2, CombinedContext(t1, b)).fold(null, ContextCombiner(7)::invoke))
        val state = ThreadState()
        assertSame(state, ContextCombiner(8).invoke(state, a))
    }
}
