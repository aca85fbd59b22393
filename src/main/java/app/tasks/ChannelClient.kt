package app.tasks

import app.embedding.PendingKeyResponse
import app.messaging.BinaryMessenger

/** The key event channel, "flutter/keyevent", on [messenger]. */
class ChannelClient(@JvmField val messenger: BinaryMessenger)

/** A responder's one answer to a key event, counted by [response]. */
class ResponseCallback {
    @JvmField var response: PendingKeyResponse? = null
    @JvmField var called = false

    fun onKeyEventHandled(handled: Boolean) {
        check(!called) { "The onKeyEventHandledCallback should be called exactly once." }
        called = true
        response!!.onResponse(handled)
    }
}
