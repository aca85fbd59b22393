/*
 * Checks that NotRootPredicate holds for every element of a plain chain and fails once the chain
 * contains a RootElement.
 */
package app.modifier

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class NotRootPredicateTest {
    @Test
    fun chainPassesOnlyWithoutARootElement() {
        assertTrue(CombinedModifier(Named("a"), Named("b")).all(NotRootPredicate))
        assertFalse(CombinedModifier(Named("a"), RootElement(Factory())).all(NotRootPredicate))
    }
}
