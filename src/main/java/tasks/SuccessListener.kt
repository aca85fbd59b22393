/*
 * A callback given a result, which may be null; a lambda can implement it.
 */
package tasks

fun interface SuccessListener {
    fun onSuccess(result: Any?)
}
