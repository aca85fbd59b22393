package cache

import inject.ValueProvider

object Memoizer {
    /** A provider that builds [provider]'s value once, on the first call, and gives it again after. */
    @JvmStatic
    fun wrap(provider: ValueProvider): ValueProvider {
        val value = lazy(provider::provide)
        return ValueProvider { value.value }
    }
}
