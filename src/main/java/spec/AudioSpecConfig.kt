package spec

import android.util.Range

/** What audio a recording asks for; -1 and [DEFAULT_RANGE] leave a value to the resolver. */
class AudioSpecConfig(
    @JvmField val source: Int = -1,
    @JvmField val sourceFormat: Int = -1,
    @JvmField val channelCount: Int = -1,
    @JvmField val sampleRateRange: Range<Int> = DEFAULT_RANGE,
) {
    companion object {
        /**
         * From 0 to Int.MAX_VALUE: every sample rate fits, so the resolver chooses.
         */
        @JvmField
        val DEFAULT_RANGE = Range(0, Int.MAX_VALUE)
    }
}
