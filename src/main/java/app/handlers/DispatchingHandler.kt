package app.handlers

import app.channels.CallHandler
import app.channels.CallRequest
import app.channels.CallResult

/** A channel's handler by kind; kind 5 (the navigation channel's) answers every call with null. */
class DispatchingHandler(@JvmField val kind: Int) : CallHandler {
    /**
     * Every method, known or not, gets a null success, and no call reports not implemented.
     */
    override fun onMethodCall(call: CallRequest, result: CallResult) {
        result.success(null)
    }
}
