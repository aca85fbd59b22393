package app.messaging

/** The answer to a Dart side's method call. */
typealias MethodResult = io.flutter.plugin.common.MethodChannel.Result

/** The engine's message channel is Sc's kind 4; it sends with s. */
typealias BasicMessageChannel = com.google.android.gms.internal.ads.Sc

/**
 * This is an alias only, so both names are the same type.
 */
typealias MessageCodec = flutterchannels.MessageCodec
