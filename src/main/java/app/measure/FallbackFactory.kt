/*
 * Creates a codec by the name in the config's codec info, then configures it with the config's
 * format, surface and crypto, starts it and wraps the running codec in a synchronous adapter.
 */
package app.measure

import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.view.Surface
import codec.SynchronousAdapter
import config.CodecConfig
import mediacodec.AdapterFactory
import mediacodec.CodecInfo

/** Makes codec adapters that run their codec synchronously (kind 27, the only one made). */
class FallbackFactory(private val kind: Int) : AdapterFactory {
    override fun createAdapter(config: CodecConfig): SynchronousAdapter {
        val codec = MediaCodec.createByCodecName((config.codecInfo as CodecInfo).name)
        try {
            // Flags 0 configures the codec as a decoder, not an encoder.
            codec.configure(config.format as MediaFormat?, config.surface as Surface?, config.crypto as MediaCrypto?, 0)
            codec.start()
            return SynchronousAdapter(codec)
        } catch (e: Exception) {
            // Releasing before rethrowing frees the codec when configure or start fails, since no
            // adapter will own it.
            codec.release()
            throw e
        }
    }
}
