/*
 * Builds a mutable HashMap holding a single key and value.
 */
package maps

object Maps {
    @JvmStatic
    fun hashMapOf(key: String, value: Any?) = HashMap<Any?, Any?>().apply { put(key, value) }
}
