package app.tasks

import app.embedding.PendingKeyResponse
import support.KeyEventHandledCallback

/** The key event channel, "flutter/keyevent". */
typealias ChannelClient = support.MultiAdapter

/** A responder's one answer to a key event, counted by [response]. */
class ResponseCallback : KeyEventHandledCallback {
    @JvmField var response: PendingKeyResponse? = null
    @JvmField var called = false

    override fun onKeyEventHandled(handled: Boolean) {
        // A second call throws IllegalStateException before response is touched.
        check(!called) { "The onKeyEventHandledCallback should be called exactly once." }
        called = true
        // response must be set before the answer arrives, or this throws.
        response!!.onResponse(handled)
    }
}
