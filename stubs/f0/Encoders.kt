// Small replacements for obfuscated camera video-encoder types (outside code): the encoder lookup
// reads the platform's codec list; only the members called.
package f0

import android.media.MediaCodecInfo
import android.media.MediaCodecList

object EncoderLookup {
    /** The video capabilities of the first encoder of the type, or null when there is none. */
    fun forMimeType(mimeType: String): MediaCodecInfo.VideoCapabilities? =
        MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos
            .firstOrNull { it.isEncoder && it.supportedTypes.any { type -> type.equals(mimeType, true) } }
            ?.getCapabilitiesForType(mimeType)?.videoCapabilities
}

class EncoderInput

class Encoder {
    @JvmField
    val pendingBuffers: MutableSet<EncoderInput> = HashSet()
    @JvmField
    var errorCode = -1
    @JvmField
    var errorMessage: String? = null
    @JvmField
    var error: Throwable? = null

    /** Keeps the error: code 1 for a codec error, 0 for any other. */
    fun handleError(code: Int, message: String?, e: Throwable) {
        errorCode = code
        errorMessage = message
        error = e
    }
}

class BufferCallback(@JvmField val encoder: Encoder)
