package resource

import android.graphics.drawable.Drawable

/** A decoded drawable, handed out by get. */
class DrawableResource(private val drawable: Drawable) {
    /**
     * The same drawable on each call, not a copy, so callers share its state.
     */
    fun get(): Drawable = drawable
}
