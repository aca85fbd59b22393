/*
 * Takes one item at a time; the item may be null.
 */
package reactive

fun interface ItemProcessor {
    fun accept(item: Any?)
}
