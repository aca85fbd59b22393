package di

import inject.InstanceProvider
import inject.ValueProvider

/** A provider that makes its instance once, on the first call, and gives the same one after. */
class Cached(private val provider: InstanceProvider) : ValueProvider {
    private var made = false
    private var instance: Any? = null

    @Synchronized
    override fun provide(): Any? {
        // Checks made rather than null, so a null instance is kept too and never remade.
        if (!made) {
            instance = provider.provide()
            made = true
        }
        return instance
    }
}

object Memoizer {
    /**
     * An already cached provider is returned as is, not wrapped a second time.
     */
    @JvmStatic
    fun memoize(provider: Any): Cached = provider as? Cached ?: Cached(provider as InstanceProvider)

    /** [provider] built once, on the first call, and given again after. */
    @JvmStatic
    fun wrap(provider: ValueProvider): ValueProvider = memoize(provider)
}
