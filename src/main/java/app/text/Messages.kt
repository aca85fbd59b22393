/*
 * Builds text as prefix, the number in decimal, then suffix: wrap(5, "n=", ";") gives "n=5;".
 */
package app.text

object Messages {
    @JvmStatic
    fun wrap(value: Int, prefix: String, suffix: String) = prefix + value + suffix
}
