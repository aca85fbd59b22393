// Small replacements for obfuscated media track sinks (outside code): no member is called.
package n3

interface TrackSink

/** A sink that keeps nothing. */
class DiscardingSink : TrackSink
