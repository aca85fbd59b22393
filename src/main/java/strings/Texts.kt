/*
 * Joins three strings in order; for example, "a", "b", "c" gives "abc".
 */
package strings

object Texts {
    @JvmStatic
    fun concat(a: String, b: String, c: String) = a + b + c
}
