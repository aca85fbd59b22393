/*
 * A Runnable that calls invalidate on its view, asking for a redraw.
 */
package app.draw

import android.view.View

/** Redraws [view]. */
class DrawRunnable(private val view: View) : Runnable {
    override fun run() = view.invalidate()
}
