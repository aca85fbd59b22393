/*
 * Maps a value to a MappedResult, or to null.
 */
package contracts

import mapped.MappedResult

fun interface ValueContract {
    fun apply(value: Any?): MappedResult?
}
