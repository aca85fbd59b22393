// Small replacement for the media library's playback error (obfuscated name, outside code).
package L2

class a_2(message: String?) : java.io.IOException(message)
