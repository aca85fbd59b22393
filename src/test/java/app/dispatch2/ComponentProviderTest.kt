/*
 * Checks that ComponentProvider returns a different part of one MultiRoleHandler for each index:
 * the window config for 0, the payload for 1 and a LayoutInflater for 2.
 */
package app.dispatch2

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication

@RunWith(RobolectricTestRunner::class)
class ComponentProviderTest {
    @Test
    fun componentProvider() {
        val config = app.display.WindowConfig()
        val payload = app.payload.Payload()
        val holder = MultiRoleHandler(0, payload, config, getApplication())
        assertSame(config, ComponentProvider(holder, 0).get())
        assertSame(payload, ComponentProvider(holder, 1).get())
        assertTrue(ComponentProvider(holder, 2).get() is android.view.LayoutInflater)
        // When the holder is built with null parts, index 1 throws NullPointerException instead of
        // returning null.
        assertThrows(NullPointerException::class.java) { ComponentProvider(MultiRoleHandler(0, null, null, null), 1).get() }
    }
}
