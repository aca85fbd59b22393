package cache

import inject.ValueProvider

object Memoizer {
    /** [provider] as di.Memoizer caches it: built once, on the first call, and given again after. */
    @JvmStatic
    fun wrap(provider: ValueProvider): ValueProvider = ValueProvider(di.Memoizer.memoize(provider)::provide)
}
