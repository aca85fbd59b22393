package config

/** A capture's flash state: 1 UNKNOWN, 2 NONE, 3 READY, 4 FIRED. */
fun interface ExifFlashSource {
    /**
     * Returns one of the codes 1 to 4 listed above.
     */
    fun flashState(): Int
}
