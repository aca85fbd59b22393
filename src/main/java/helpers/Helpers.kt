package helpers

object Helpers {
    /** A HashMap holding one entry. */
    @JvmStatic
    fun singletonHashMap(key: Any?, value: Any?) = hashMapOf(key to value)
}
