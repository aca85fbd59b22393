package insets

import android.content.Context
import android.graphics.Rect
import android.widget.FrameLayout

/** A layout padded by the window insets it was given, each side widened by its outset. */
class InsetsHolder(context: Context) : FrameLayout(context) {
    @JvmField val insets = Rect()
    @JvmField val outset = Rect()

    companion object {
        // Sets the padding as given; insets and outset are not read here.
        @JvmStatic
        fun applyPadding(holder: InsetsHolder, left: Int, top: Int, right: Int, bottom: Int) =
            holder.setPadding(left, top, right, bottom)
    }
}
