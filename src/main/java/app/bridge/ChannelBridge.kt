package app.bridge

import android.view.View
import app.dispatch2.MultiRoleHandler
import app.embedding.KeyChannelResponder
import app.messaging.BinaryMessenger
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMethodCodec

/**
 * Built with a messenger: the "flutter/keyboard" channel, whose "getKeyboardState" answers the keys
 * that the [delegate] keyboard manager's embedder responder holds down. Kind 15: the accessibility
 * channel's messages for [owner]; an "announce" is read out by the view in the owner's state, if any.
 * Each message is answered with null.
 */
class ChannelBridge : BasicMessageChannel.MessageHandler<Any?> {
    @JvmField
    var delegate: Any? = null
    private val owner: MultiRoleHandler?

    constructor(messenger: BinaryMessenger) {
        owner = null
        MethodChannel(messenger, "flutter/keyboard", StandardMethodCodec.INSTANCE).setMethodCallHandler { call, result ->
            if (call.method != "getKeyboardState") return@setMethodCallHandler result.notImplemented()
            val manager = delegate as MultiRoleHandler?
            result.success(manager?.let { ((it.payload as Array<*>)[0] as KeyChannelResponder).pressedKeys } ?: emptyMap<Long, Long>())
        }
    }

    constructor(owner: MultiRoleHandler, kind: Int) {
        this.owner = owner
    }

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        val map = message as Map<*, *>
        if (map["type"] == "announce") (owner!!.state as View?)?.announceForAccessibility((map["data"] as Map<*, *>)["message"] as String)
        reply.reply(null)
    }
}
