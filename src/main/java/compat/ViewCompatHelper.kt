package compat

import android.view.View

object ViewCompatHelper {
    /** Stylus handwriting starts on the view only when asked for, not on its own (API 33 on). */
    @JvmStatic
    fun configureView(view: View) {
        // This setter exists only from API 33, so callers must check the level first.
        view.isAutoHandwritingEnabled = false
    }
}
