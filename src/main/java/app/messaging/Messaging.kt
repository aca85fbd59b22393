/*
 * Short local names for Flutter's binary messenger and its reply callback.
 */
package app.messaging

typealias BinaryMessenger = io.flutter.plugin.common.BinaryMessenger

typealias BinaryReply = io.flutter.plugin.common.BinaryMessenger.BinaryReply
