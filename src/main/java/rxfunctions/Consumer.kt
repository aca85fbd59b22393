/*
 * A callback that takes one value of any type and may throw a checked exception.
 */
package rxfunctions

fun interface Consumer {
    @Throws(Exception::class)
    fun accept(value: Any?)
}
