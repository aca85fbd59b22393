package messaging

/** The engine's channel classes under the names the plugins' registrar uses. */
typealias BinaryMessenger = io.flutter.plugin.common.BinaryMessenger

/**
 * The type argument is fixed to Any?, so any message value passes.
 */
typealias MessageCodec = io.flutter.plugin.common.MessageCodec<Any?>
