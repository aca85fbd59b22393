package hls

import source.TrackGroupSet

/**
 * An HLS media period: one sample stream wrapper per rendition, prepared one by one. Once all are
 * prepared, trackGroups holds their track groups and the callback hears of it.
 */
class MediaPeriodGroup(@JvmField val wrappers: Array<Wrapper>, @JvmField val callback: Callback) {
    /**
     * Starts at the number of wrappers; zero means all of them are prepared.
     */
    @JvmField
    var pendingPrepareCount = wrappers.size
    @JvmField
    var trackGroups: TrackGroupSet? = null

    class Wrapper {
        lateinit var trackGroups: TrackGroupSet

        /**
         * Throws IllegalStateException while trackGroups has not been set.
         */
        fun assertPrepared() = check(::trackGroups.isInitialized)
    }

    interface Callback {
        fun onPrepared(period: Any)

        fun onContinueLoadingRequested(period: Any)
    }
}
