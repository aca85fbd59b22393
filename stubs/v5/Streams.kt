// Small replacements for an obfuscated exception-keeping stream and a key of three classes
// (outside code): only the members called.
package v5

import java.io.IOException

class ExceptionTrackingStream {
    /** The IOException a read met, kept for the decoder to rethrow. */
    @JvmField
    var exception: IOException? = null
}

data class ClassTripleKey(val first: Class<*>?, val second: Class<*>?, val third: Class<*>?)
