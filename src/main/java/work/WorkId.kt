package work

/** Told each key of an option bundle in order; returning false stops the walk. */
fun interface WorkId {
    /**
     * A fun interface, so a Kotlin lambda taking the key can stand in for it.
     */
    fun onMatched(key: config.PropertyKey): Boolean
}
