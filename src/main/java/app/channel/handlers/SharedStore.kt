package app.channel.handlers

/** Kind 0 of StyleBuilder: the app's local store and the queue of settings sent to the Dart side. */
typealias SharedStore = StyleBuilder
