package callbacks

import app.bridge2.ChannelHandler
import app.callbacks.CallbackBox
import app.platform.MultiHandler
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import messaging.CallHandler
import messaging.ChannelCall

/**
 * Holds a [target]. Kind 18, "flutter/processtext": the target is the channel (MultiHandler's type
 * 23), whose second is its text processor, if any; ChannelHandler's kind 18 answers the calls.
 */
class CallbackHolder(@JvmField val target: Any?, private val kind: Int) : CallHandler {
    override fun onMethodCall(call: ChannelCall, result: MethodChannel.Result) {
        // Each call builds a fresh kind-18 handler and converts the call and result to the
        // flutterchannels types. Kind isn't read. target must be a MultiHandler or this throws
        // ClassCastException.
        ChannelHandler(CallbackBox(18, target, (target as MultiHandler).second, false), 18)
            .onMethodCall(MethodCall(call.method, call.arguments), flutterchannels.MethodChannel.Answer(result))
    }
}
