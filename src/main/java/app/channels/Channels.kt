/*
 * Gives Flutter's messenger types and this app's flutterchannels types local names. ChannelOptions
 * is the default task-queue options object, and it also delegates every MethodCodec call to the
 * JSON method codec singleton.
 */
package app.channels

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.JSONMethodCodec
import io.flutter.plugin.common.MethodCodec

typealias MessageBus = BinaryMessenger

typealias MessageHandler = BinaryMessenger.BinaryMessageHandler

typealias ReplyCallback = BinaryMessenger.BinaryReply

typealias MessageListener = channels.MessageListener

typealias CallChannel = flutterchannels.MethodChannel

typealias CallHandler = flutterchannels.MethodCallHandler

typealias CallRequest = flutterchannels.MethodCall

typealias CallResult = flutterchannels.MethodResult

typealias KeyboardCodec = flutterchannels.StandardMethodCodec

typealias SystemMessageCodec = io.flutter.plugin.common.JSONMessageCodec

/** Task queue options; as a method codec, the JSON one. */
class ChannelOptions : BinaryMessenger.TaskQueueOptions(), MethodCodec by JSONMethodCodec.INSTANCE {
    companion object {
        /**
         * One shared instance, built when the companion loads.
         */
        @JvmField
        val DEFAULT = ChannelOptions()
    }
}
