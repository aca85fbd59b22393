/*
 * Checks how Initializer reports to its ConsentManager: a part whose performInit returns false is
 * done and refuses a second initialize, while one returning true stays not initialized and may be
 * called again.
 */
package app.measure

import org.junit.Assert.*
import org.junit.Test

class InitializerTest {
    @Test
    fun initOnce() {
        val manager = ConsentManager(ServiceLogger("FA"))
        class Part(private val later: Boolean) : Initializer(manager) {
            override fun performInit() = later
        }
        val once = Part(false)
        val repeat = Part(true)
        once.initialize()
        repeat.initialize()
        repeat.initialize()
        // Both parts were built on the same manager, so it expects 2; the count of 1 matches the
        // single part that finished.
        assertEquals(2 to 1, manager.expectedComponentCount to manager.initializedComponentCount.get())
        assertEquals("Can't initialize twice", assertThrows(IllegalStateException::class.java) { once.initialize() }.message)
        assertEquals("Not initialized", assertThrows(IllegalStateException::class.java) { repeat.checkInitialized() }.message)
    }
}
