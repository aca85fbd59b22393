package app.keys

/**
 * The key is a bare Any, so only this exact instance matches.
 */
object ViewModelKey {
    /** The key of a view model in its store, as an extra. */
    @JvmField
    val VIEW_MODEL_KEY = Any()
}
