package app.support

import app.channels.CallHandler
import app.channels.CallRequest
import app.channels.CallResult

// PROVISIONAL until issue 14's keyboard handler is merged.
class KeyboardHandler(private val channel: Any) : CallHandler {
    override fun onMethodCall(call: CallRequest, result: CallResult) {
        result.notImplemented()
    }
}
