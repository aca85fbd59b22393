package ui

import android.view.accessibility.AccessibilityEvent

/** Tells accessibility services when what the view describes has changed since the last check. */
class SemanticsTracker(@JvmField val view: ComposeHostView) {
    @JvmField var checkingForSemanticsChanges = false
    private var reported: CharSequence? = null

    fun checkForSemanticsChanges() {
        val description = view.contentDescription
        if (description != reported) {
            reported = description
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
        }
    }
}
