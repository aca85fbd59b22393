package app.animation

/**
 * The default value DefaultValueProvider hands out; it may change while the app runs.
 */
object DefaultValues {
    /**
     * Readers get whatever value was set last, not a fixed default.
     */
    @JvmField
    var value: Float = 0f
}
