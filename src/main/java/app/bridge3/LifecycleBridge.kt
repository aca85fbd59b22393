package app.bridge3

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleBridge(
    @JvmField val registry: ProviderRegistry,
    @JvmField val state: Lifecycle.State,
    @JvmField val provider: Provider
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // upTo gives the event that lifts the owner into state; for STARTED that is ON_START,
        // which adds provider.
        val targetEvent = Lifecycle.Event.upTo(state)
        if (event == targetEvent) {
            registry.providers.add(provider)
            registry.onChanged.run()
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            registry.removeProvider(provider)
        } else if (event == Lifecycle.Event.downFrom(state)) {
            registry.providers.remove(provider)
            registry.onChanged.run()
        }
    }
}
