/*
 * A single-method callback that takes a Throwable, so a lambda can implement it.
 */
package functions

fun interface ErrorConsumer {
    fun accept(error: Throwable)
}
