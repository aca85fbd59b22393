/*
 * Checks that a RootElement acts as a single element in foldIn and all, and that its factory must
 * be a Lambda.
 */
package app.modifier

import androidx.compose.ui.Modifier
import functions.FactoryFunction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class RootElementTest {
    @Test
    fun foldsAndTestsOnlyItself() {
        val root = RootElement(Factory())
        // Folding yields only the root, and all visits it once.
        assertEquals(listOf(root), root.foldIn(emptyList<Modifier.Element>()) { list, e -> list + e })
        assertEquals(listOf(root), mutableListOf<Modifier.Element>().also { seen -> root.all { seen += it; true } })
    }

    @Test
    fun rejectsAFactoryThatIsNoLambda() {
        // An anonymous FactoryFunction is not a Lambda, so the constructor's cast fails with
        // ClassCastException.
        assertThrows(ClassCastException::class.java) { RootElement(object : FactoryFunction {}) }
    }
}
