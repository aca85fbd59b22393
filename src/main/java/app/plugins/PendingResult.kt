package app.plugins

typealias PendingResult = flutterplatform.ChannelResult
