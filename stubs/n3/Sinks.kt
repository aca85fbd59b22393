// Obfuscated names of the media library's track output and the one that keeps nothing: the app's
// cea.TrackSink and sink.DiscardingWriter.
package n3

typealias TrackSink = cea.TrackSink

typealias DiscardingSink = sink.DiscardingWriter
