/*
 * Function object that ignores its call and always returns null.
 */
package app.lambda

object NullResultLambda : () -> Any? {
    override fun invoke(): Any? = null
}
