package app.support

/** The "flutter/keyboard" channel's handler: DispatchHandler's kind 19. */
typealias KeyboardHandler = app.channel.handlers.DispatchHandler
