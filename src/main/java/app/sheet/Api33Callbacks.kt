package app.sheet

import android.view.View
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

/**
 * A sheet's back callback from API 33 on: built here, and registered on the view's window above the
 * window's own callbacks.
 */
object Api33Callbacks {
    /**
     * The return type is Any, so callers never name OnBackInvokedCallback, a class that exists
     * only from API 33.
     */
    @JvmStatic
    fun create(onBack: () -> Any?): Any = OnBackInvokedCallback { onBack() }

    @JvmStatic
    fun register(view: View, callback: Any?) {
        // Null or any other object is ignored, and a view with no dispatcher registers nothing.
        if (callback is OnBackInvokedCallback) {
            view.findOnBackInvokedDispatcher()
                ?.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback)
        }
    }

    @JvmStatic
    fun unregister(view: View, callback: Any?) {
        // Mirrors register: only an OnBackInvokedCallback is taken off.
        if (callback is OnBackInvokedCallback) {
            view.findOnBackInvokedDispatcher()?.unregisterOnBackInvokedCallback(callback)
        }
    }
}
