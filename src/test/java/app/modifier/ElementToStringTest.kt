/*
 * Checks that a right-nested chain prints as one bracketed, comma-separated list of its elements'
 * strings.
 */
package app.modifier

import org.junit.Assert.assertEquals
import org.junit.Test

class ElementToStringTest {
    @Test
    fun joinsElementsWithoutALeadingSeparator() {
        assertEquals("[a, b, c]", CombinedModifier(Named("a"), CombinedModifier(Named("b"), Named("c"))).toString())
    }
}
