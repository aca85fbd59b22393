/*
 * Zero-argument function object whose every call returns null.
 */
package app.functions

object NullFunction0 : () -> Any? {
    override fun invoke(): Any? = null
}
