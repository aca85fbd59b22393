package app.a11y

/** The "flutter/accessibility" channel's messages go to [handler] (an io.flutter.view.a_2) while one is set. */
class AccessibilityMessages {
    @JvmField
    var handler: Any? = null
}
