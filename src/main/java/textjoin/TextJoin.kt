/*
 * Joins parts with no separator; a null part becomes the text "null".
 */
package textjoin

object TextJoin {
    @JvmStatic
    fun concat(vararg parts: String?) = parts.joinToString("")
}
