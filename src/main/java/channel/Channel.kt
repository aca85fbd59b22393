package channel

import io.flutter.plugin.common.MethodCall

/** Handles the method calls that come on a channel. */
fun interface CallHandler {
    fun onMethodCall(call: MethodCall, result: CallResult)
}

/** Where one method call's answer goes. */
interface CallResult

/** The channel a handler was bound with. */
class ChannelBinding
