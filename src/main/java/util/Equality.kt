/*
 * Null-tolerant equality using Kotlin ==, so two nulls count as equal.
 */
package util

object Equality {
    @JvmStatic
    fun same(a: Any?, b: Any?) = a == b
}
