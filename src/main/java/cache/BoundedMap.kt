package cache

/** A map that keeps at most [maxSize] entries: the eldest (by access when [accessOrder]) goes first. */
class BoundedMap<K, V>(private val maxSize: Int, loadFactor: Float, accessOrder: Boolean) :
    LinkedHashMap<K, V>(maxSize, loadFactor, accessOrder) {
    /**
     * Checked after each insert. With maxSize 2, the third put drops the eldest, so size never
     * stays above maxSize.
     */
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?) = size > maxSize
}
