package audiospec

import android.util.Range

/** What an audio stream is asked to be. */
class AudioSpec(
    @JvmField val bitrate: Range<*>?,
    @JvmField val sourceFormat: Int?,
    @JvmField val source: Int?,
    @JvmField val sampleRate: Range<*>?,
    @JvmField val channelCount: Int?,
)
