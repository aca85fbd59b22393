package stream

/** The video player's event sink: its events go to the Dart side on the player's event channel. */
typealias EventStream = network.EventSink
