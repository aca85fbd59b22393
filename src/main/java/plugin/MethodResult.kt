package plugin

/** The answer to a method call from the Dart side: one interface, `flutterplatform.ChannelResult`. */
typealias MethodResult = flutterplatform.ChannelResult
