package app.bridge3

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The providers in force; [onChanged] runs whenever the set changes.
 */
class ProviderRegistry(@JvmField val onChanged: Runnable) {
    @JvmField
    val providers: MutableCollection<Provider> = CopyOnWriteArrayList()

    fun removeProvider(provider: Provider) {
        // onChanged runs even when provider was not in the registry.
        providers.remove(provider)
        onChanged.run()
    }
}
