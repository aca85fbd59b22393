package app.ui

import android.view.View

/** Has its [view] drawn again. */
class ViewRefresher(@JvmField val view: View) {
    /**
     * Only schedules a redraw; call it from the view's UI thread.
     */
    fun refresh() = view.invalidate()
}
