/*
 * Returns the current DefaultValues.value on each call, read fresh rather than captured once.
 */
package app.animation

object DefaultValueProvider : () -> Float {
    override fun invoke(): Float {
        return DefaultValues.value
    }
}
