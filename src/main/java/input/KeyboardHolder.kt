package input

/** The "flutter/keyboard" channel: ChannelHandler's kind 16, whose target is the keyboard manager. */
typealias KeyboardHolder = app.bridge2.ChannelHandler
