// Small replacement for the media library's decoder input buffer (obfuscated name, outside code).
package O2

class f_2 {
    @JvmField
    var endOfStream = false
}
