/*
 * Tests CombinedContext with the Named elements and Interceptor: key lookup, the listing toString
 * prints, equality and hash codes that ignore nesting order, and adding, replacing and removing
 * elements. Each test builds its contexts inline from the three shared elements.
 */
package coroutine.context

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class CombinedContextTest {
    private val a = Named(KeyA, "A")
    private val b = Named(KeyB, "B")
    private val c = Named(KeyC, "C")

    @Test
    fun chainGetsFoldsAndComparesIgnoringOrder() {
        // abc and cba nest the same three elements in opposite orders, yet they must be equal and
        // have equal hash codes.
        val abc = CombinedContext(c, CombinedContext(b, a))
        val cba = CombinedContext(a, CombinedContext(b, c))
        assertSame(b, abc[KeyB])
        assertNull(CombinedContext(b, a)[KeyC])
        assertEquals("[A, B, C]", abc.toString())
        assertEquals(abc, cba)
        assertEquals(abc.hashCode(), cba.hashCode())
        assertNotEquals(abc, CombinedContext(b, a))
    }

    @Test
    fun plusReplacesTheSameKeyAndKeepsTheInterceptorLast() {
        val a2 = Named(KeyA, "A2")
        assertEquals(CombinedContext(a2, b), CombinedContext(b, a) + a2)
        assertEquals("[B, C, I]", (CombinedContext(Interceptor, b) + c).toString())
        val b2 = Named(KeyB, "B2")
        assertEquals(CombinedContext(Interceptor, b2), CombinedContext(Interceptor, b) + b2)
    }

    @Test
    fun minusKeyDropsOneElementAndKeepsTheRest() {
        val context = CombinedContext(b, a)
        assertSame(b, context.minusKey(KeyA))
        // minusKey of a key that is not present returns the very same instance.
        assertSame(context, context.minusKey(KeyC))
        assertEquals(CombinedContext(c, a), CombinedContext(c, context).minusKey(KeyB))
    }
}
