/*
 * Checks that LifecycleBridge keeps its provider in a ProviderRegistry exactly while lifecycle
 * events put the owner at or above STARTED. It also checks that the registry's change callback
 * fires only when membership actually changes.
 */
package app.bridge3

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LifecycleBridgeTest {
    /**
     * Reading this owner's lifecycle throws, so the test passes only if the bridge decides from
     * the event argument alone.
     */
    private val owner = object : LifecycleOwner {
        override val lifecycle: Lifecycle get() = throw UnsupportedOperationException()
    }

    @Test
    fun providerFollowsTheOwnersState() {
        var changes = 0
        val registry = ProviderRegistry { changes++ }
        val provider = object : Provider {}
        val bridge = LifecycleBridge(registry, Lifecycle.State.STARTED, provider)
        bridge.onStateChanged(owner, Lifecycle.Event.ON_CREATE)
        assertTrue(registry.providers.isEmpty())
        bridge.onStateChanged(owner, Lifecycle.Event.ON_START)
        assertEquals(listOf(provider), registry.providers.toList())
        bridge.onStateChanged(owner, Lifecycle.Event.ON_PAUSE)
        assertEquals(1, registry.providers.size)
        bridge.onStateChanged(owner, Lifecycle.Event.ON_STOP)
        assertTrue(registry.providers.isEmpty())
        bridge.onStateChanged(owner, Lifecycle.Event.ON_START)
        bridge.onStateChanged(owner, Lifecycle.Event.ON_DESTROY)
        assertTrue(registry.providers.isEmpty())
        // Four changes: add, remove, add, remove. ON_PAUSE leaves the state at STARTED and adds
        // nothing.
        assertEquals(4, changes)
    }
}
