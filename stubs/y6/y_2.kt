// Small replacement for Play services' preconditions (obfuscated name, outside code).
package y6

object y_2 {
    @JvmStatic
    fun <T> h(value: T?): T = value ?: throw NullPointerException("null reference")
}
