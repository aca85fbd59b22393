package codec

import android.media.MediaCodec

/** A codec configured and started for its configuration, until it is released. */
interface CodecAdapter {
    /**
     * Releases the codec; nothing may be called on it after this.
     */
    fun release()
}

/** Runs a codec in synchronous mode: its owner asks it for its buffers. */
class SynchronousAdapter(@JvmField val codec: MediaCodec) : CodecAdapter {
    override fun release() = codec.release()
}
