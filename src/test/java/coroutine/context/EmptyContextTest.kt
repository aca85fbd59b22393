/*
 * Checks that EmptyContext is the identity of plus on either side, returning the other operand
 * itself, holds nothing for KeyA and leaves a fold's seed unchanged.
 */
package coroutine.context

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class EmptyContextTest {
    @Test
    fun emptyIsTheIdentityOfPlus() {
        val a = Named(KeyA, "A")
        val context = CombinedContext(Named(KeyB, "B"), a)
        assertSame(a, EmptyContext + a)
        assertSame(context, context + EmptyContext)
        assertNull(EmptyContext[KeyA])
        assertEquals(0, EmptyContext.fold(0) { n, _ -> n + 1 })
    }
}
