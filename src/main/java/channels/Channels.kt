package channels

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MethodChannel

/** Handles the Dart side's messages on a channel. */
typealias MessageListener = BasicMessageChannel.MessageHandler<Any?>

/** Takes the reply to a message. */
typealias ReplyListener = BasicMessageChannel.Reply<Any?>

/** Takes the answer to a method call. */
typealias MethodResult = MethodChannel.Result
