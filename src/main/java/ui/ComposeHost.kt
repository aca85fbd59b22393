package ui

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityEvent

/** The view that hosts composed content; a hover exit it holds back is sent later. */
class ComposeHostView(context: Context) : View(context) {
    @JvmField var hoverExitPending = false
    @JvmField var previousMotionEvent: MotionEvent? = null

    fun sendMotionEvent(event: MotionEvent) {
        dispatchHoverEvent(event)
    }

    /** Measures and lays out the view again at its bounds. */
    fun measureAndLayout(sendPointerUpdate: Boolean) {
        // EXACTLY at the current width and height, so remeasuring can't change the view's own
        // size.
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        layout(left, top, right, bottom)
    }
}

/** Tells accessibility services when what the view describes has changed since the last check. */
class SemanticsTracker(@JvmField val view: ComposeHostView) {
    @JvmField var checkingForSemanticsChanges = false
    private var reported: CharSequence? = null

    fun checkForSemanticsChanges() {
        // Compared with equals, so an equal description is not reported again; a null description
        // before any report sends nothing.
        if (view.contentDescription != reported) {
            reported = view.contentDescription
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
        }
    }
}
