package runtime

import contexts.SendContextBuilder
import transport.Encoding
import transport.Priority

/** Where events go: the backend's name, its extras, and the events' priority. */
class SendContext(@JvmField val backend: String, @JvmField val extras: ByteArray?, @JvmField val priority: Priority) {
    companion object {
        /**
         * Static from Java, so callers write SendContext.builder(); each call gives a new builder.
         */
        @JvmStatic
        fun builder() = SendContextBuilder()
    }
}

/** A payload's bytes in their encoding. */
class EncodedPayload(@JvmField val encoding: Encoding, @JvmField val bytes: ByteArray)
