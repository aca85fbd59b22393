package app.loudness

import android.media.LoudnessCodecController
import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Bundle

/** Takes a codec's loudness parameters as they are, by default. */
object CodecUpdateListener {
    @JvmField
    val DEFAULT = object : LoudnessCodecController.OnLoudnessCodecUpdateListener {
        // Returns the bundle unchanged, so the codec gets the parameters as computed.
        override fun onLoudnessCodecUpdate(codec: MediaCodec, parameters: Bundle) = parameters
    }
}
