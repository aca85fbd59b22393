package app.shared

import app.exoplayer.PlayerImpl
import app.source.MediaPeriodId
import com.google.common.collect.ImmutableList

/** The media periods queued in a player: playing, reading and current, and the timeline of each. */
class MediaPeriodQueueTracker {
    @JvmField var mediaPeriodQueue: ImmutableList<*> = ImmutableList.of<Any>()
    @JvmField var playingMediaPeriod: MediaPeriodId? = null
    @JvmField var readingMediaPeriod: MediaPeriodId? = null
    @JvmField var currentPlayerMediaPeriod: MediaPeriodId? = null
    @JvmField var period: Any? = null
    @JvmField var mediaPeriodTimelines: Map<Any?, Any?> = emptyMap()

    /** Each queued period with [timeline]. */
    fun updateMediaPeriodTimelines(timeline: Any?) {
        // Replaces the whole map, so every queued period maps to the same timeline and periods no
        // longer queued drop out.
        mediaPeriodTimelines = mediaPeriodQueue.associateWith { timeline }
    }

    /**
     * findCurrentPlayerMediaPeriod matches by equality against the player's current period. The
     * first match wins; with none it returns playing, which may be null. The cast fails unless
     * player is a PlayerImpl.
     */
    companion object {
        /** The queued period the player is in, else the playing one. */
        @JvmStatic
        fun findCurrentPlayerMediaPeriod(player: Any?, queue: ImmutableList<*>, playing: MediaPeriodId?, period: Any?): MediaPeriodId? =
            queue.firstOrNull { it == (player as PlayerImpl).currentPeriod } as MediaPeriodId? ?: playing
    }
}

/**
 * Enums give their own ordinal; any other value must be an Int, or the cast throws, and it is
 * mapped by FlashModeMapper.
 */
object EnumOrdinals {
    /** An enum-like state's ordinal: an int stored as the ordinal plus one, or an enum's ordinal. */
    @JvmStatic
    fun ordinal(state: Any?) = if (state is Enum<*>) state.ordinal else camera.FlashModeMapper.ordinal(state as Int)
}
