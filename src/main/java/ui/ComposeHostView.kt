package ui

import android.content.Context
import android.view.MotionEvent
import android.view.View

/** The view that hosts composed content; a hover exit it holds back is sent later by TaskRunner. */
class ComposeHostView(context: Context) : View(context) {
    @JvmField var hoverExitPending = false
    @JvmField var previousMotionEvent: MotionEvent? = null

    /** Hands the event to the view's hover handling. */
    fun sendMotionEvent(event: MotionEvent) {
        dispatchHoverEvent(event)
    }

    /** Measures and lays out the view again at its current bounds. */
    fun measureAndLayout(sendPointerUpdate: Boolean) {
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        layout(left, top, right, bottom)
    }
}
