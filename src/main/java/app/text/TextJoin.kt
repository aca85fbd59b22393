/*
 * Puts a number after a prefix: joinNumber(7, "id") gives "id7".
 */
package app.text

object TextJoin {
    @JvmStatic
    fun joinNumber(number: Int, prefix: String) = prefix + number
}
