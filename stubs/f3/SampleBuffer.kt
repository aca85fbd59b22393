// Small replacement for an obfuscated media sample queue (outside code): no member is called.
package f3

class SampleBuffer : n3.TrackSink
