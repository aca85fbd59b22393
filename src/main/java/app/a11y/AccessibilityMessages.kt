package app.a11y

import app.dispatch2.MultiRoleHandler

/**
 * The engine's "flutter/accessibility" channel, MultiRoleHandler's kind 10: its messages go to
 * [handler] (an io.flutter.view.a_2) while one is set.
 */
typealias AccessibilityMessages = MultiRoleHandler

/** The channel's accessibility handler, kept in its state. */
var AccessibilityMessages.handler: Any?
    get() = state
    set(value) {
        // Setting null clears it, so messages reach no handler until another is set.
        state = value
    }
