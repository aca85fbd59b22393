package app.bridge

import app.bridge2.ChannelHandler
import app.dispatch2.MultiRoleHandler
import app.messaging.BinaryMessenger
import input.KeyboardHolder
import io.flutter.plugin.common.BasicMessageChannel

/**
 * Built with a messenger: the "flutter/keyboard" channel, whose calls read the [delegate] keyboard
 * manager's state. Kind 15: the accessibility channel's messages for [owner], which ChannelHandler
 * reads.
 */
class ChannelBridge : BasicMessageChannel.MessageHandler<Any?> {
    private val keyboard: KeyboardHolder?
    private val owner: MultiRoleHandler?

    var delegate: Any?
        get() = keyboard!!.target
        set(value) {
            keyboard!!.target = value
        }

    constructor(messenger: BinaryMessenger) {
        keyboard = KeyboardHolder(messenger)
        owner = null
    }

    constructor(owner: MultiRoleHandler, kind: Int) {
        keyboard = null
        this.owner = owner
    }

    /**
     * Each message gets a new ChannelHandler over owner, and kind 15 decides how it reads it.
     */
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        ChannelHandler(owner, 15).onMessage(message, reply)
    }
}
