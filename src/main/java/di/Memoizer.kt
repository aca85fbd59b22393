package di

import inject.InstanceProvider

/** A provider that makes its instance once, on the first call, and gives the same one after. */
class Cached(private val provider: InstanceProvider) : InstanceProvider {
    private var made = false
    private var instance: Any? = null

    @Synchronized
    override fun provide(): Any? {
        if (!made) {
            instance = provider.provide()
            made = true
        }
        return instance
    }
}

object Memoizer {
    @JvmStatic
    fun memoize(provider: Any): Cached = provider as? Cached ?: Cached(provider as InstanceProvider)
}
