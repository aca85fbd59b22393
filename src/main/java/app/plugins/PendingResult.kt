package app.plugins

typealias PendingResult = app.channels.CallResult
