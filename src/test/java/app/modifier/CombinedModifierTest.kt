/*
 * Tests CombinedModifier as a two-part chain: foldIn walks the elements outer first, all stops at
 * the first false result, and equality depends on both parts in their order.
 */
package app.modifier

import androidx.compose.ui.Modifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test

class CombinedModifierTest {
    private val a = Named("a")
    private val b = Named("b")
    private val c = Named("c")

    @Test
    fun foldInVisitsOuterBeforeInner() {
        // Nesting on the left still gives a, b, c in fold order.
        val chain = CombinedModifier(CombinedModifier(a, b), c)
        assertEquals(listOf(a, b, c), chain.foldIn(emptyList<Modifier.Element>()) { list, e -> list + e })
    }

    @Test
    fun allStopsAtTheFirstFailure() {
        val seen = mutableListOf<Modifier.Element>()
        // The predicate returns false at once, so b is never visited.
        assertFalse(CombinedModifier(a, b).all { seen += it; false })
        assertEquals(listOf(a), seen)
    }

    @Test
    fun equalsAndHashCodeFollowBothParts() {
        assertEquals(CombinedModifier(a, b), CombinedModifier(a, b))
        assertEquals(CombinedModifier(a, b).hashCode(), CombinedModifier(a, b).hashCode())
        // Swapping the parts gives an unequal value, so order matters.
        assertNotEquals(CombinedModifier(a, b), CombinedModifier(b, a))
    }
}
