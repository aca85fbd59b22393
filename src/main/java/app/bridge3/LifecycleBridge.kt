package app.bridge3

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleBridge(
    @JvmField val owner: ProviderRegistry,
    @JvmField val state: Lifecycle.State,
    @JvmField val callback: Provider
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // upTo gives the event that lifts the owner into state; for STARTED that is ON_START,
        // which adds callback.
        val targetEvent = Lifecycle.Event.upTo(state)
        if (event == targetEvent) {
            owner.providers.add(callback)
            owner.onChanged.run()
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            owner.removeProvider(callback)
        } else if (event == androidx.lifecycle.k_2.a(state)) {
            owner.providers.remove(callback)
            owner.onChanged.run()
        }
    }
}
