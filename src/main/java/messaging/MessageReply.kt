package messaging

import io.flutter.plugin.common.BasicMessageChannel

/** Sends the one reply to a message. */
typealias MessageReply = BasicMessageChannel.Reply<Any?>
