package rtsp

import android.net.Uri
import android.os.Handler
import holders.ValueHolder
import util.MediaUtil

/**
 * The period that plays an RTSP session's tracks: one loader per track, and the seek it waits on
 * ([MediaUtil.TIME_UNSET] when none). Its source is kept in [listener].
 */
class PlaybackPeriod(@JvmField val handler: Handler, source: PlaybackSource, @JvmField val usingRtpTcp: Boolean) {
    @JvmField val loaders = ArrayList<TrackLoader>()
    @JvmField val loaderCallback = PeriodListener(this)
    @JvmField val selectedLoadInfos = ArrayList<LoadInfo>()
    @JvmField var notifyDiscontinuity = false
    @JvmField var prepared = false
    @JvmField var preparationError: java.io.IOException? = null
    /**
     * Private; other code reaches the source through listenerOf.
     */
    private val listener = ValueHolder(source)
    /**
     * TIME_UNSET means no seek is pending. It is cleared separately from the requested position.
     */
    private var pendingSeekPositionUs = MediaUtil.TIME_UNSET
    private var requestedSeekPositionUs = MediaUtil.TIME_UNSET
    @JvmField var tcpRetrySeekPositionUs = MediaUtil.TIME_UNSET

    fun seekToUs(positionUs: Long) {
        // Sets both positions. They are cleared one at a time, by clearPendingSeek and
        // clearRequestedSeek.
        requestedSeekPositionUs = positionUs
        pendingSeekPositionUs = positionUs
    }

    companion object {
        @JvmStatic fun listenerOf(p: PlaybackPeriod) = p.listener
        @JvmStatic fun selectedLoadInfosOf(p: PlaybackPeriod): List<LoadInfo> = p.selectedLoadInfos
        /**
         * A seek to TIME_UNSET itself reads as no pending seek.
         */
        @JvmStatic fun isSeekPending(p: PlaybackPeriod) = p.pendingSeekPositionUs != MediaUtil.TIME_UNSET
        @JvmStatic fun pendingSeekPositionUs(p: PlaybackPeriod) = p.pendingSeekPositionUs
        @JvmStatic fun requestedSeekPositionUs(p: PlaybackPeriod) = p.requestedSeekPositionUs
        @JvmStatic fun tcpRetrySeekPositionUs(p: PlaybackPeriod) = p.tcpRetrySeekPositionUs
        @JvmStatic fun clearPendingSeek(p: PlaybackPeriod) { p.pendingSeekPositionUs = MediaUtil.TIME_UNSET }
        @JvmStatic fun clearRequestedSeek(p: PlaybackPeriod) { p.requestedSeekPositionUs = MediaUtil.TIME_UNSET }
        @JvmStatic fun clearTcpRetrySeek(p: PlaybackPeriod) { p.tcpRetrySeekPositionUs = MediaUtil.TIME_UNSET }
    }
}

/** Work for a period on its handler; kind 0 finishes its preparation. */
class PeriodTask(private val period: PlaybackPeriod, private val kind: Int) : Runnable {
    override fun run() {
        // Other kinds do nothing.
        if (kind == 0) period.prepared = true
    }
}

/** Loads one track ([index] in the playable list); the RTP transport itself is not part of this. */
class TrackLoader(period: PlaybackPeriod, track: MediaTrack, index: Int, @JvmField val callback: Any) {
    @JvmField val loadInfo = LoadInfo(track)
    @JvmField var canceled = false
    @JvmField var loading = false

    fun startLoading() {
        // Only sets the flag.
        loading = true
    }
}

class LoadInfo(private val track: MediaTrack) {
    @JvmField val loadable = DataLoadable()

    fun trackUri(): Uri = track.uri
}

/** A track's RTP data, read by [extractor]; a pending seek starts at [nextRtpTimestamp]. */
class DataLoadable {
    @JvmField val extractor = RtpExtractor()
    @JvmField var pendingSeekPositionUs = MediaUtil.TIME_UNSET
    @JvmField var nextRtpTimestamp = MediaUtil.TIME_UNSET
}

/** Where a track's RTP packets start: fixed once the first packet is read. */
class RtpExtractor {
    @JvmField var firstPacketRead = false
    @JvmField var firstTimestamp = MediaUtil.TIME_UNSET
    /**
     * -1 until the first packet gives a sequence number.
     */
    @JvmField var firstSequenceNumber = -1
}

/** The source of an RTSP period: the timeline it last published. */
class PlaybackSource {
    @JvmField var timelineDurationUs = MediaUtil.TIME_UNSET
    @JvmField var timelineIsSeekable = false
    /**
     * A new source counts as live and as a placeholder until it is given real values.
     */
    @JvmField var timelineIsLive = true
    @JvmField var timelineIsPlaceholder = true
    @JvmField var timeline: Timeline? = null

    fun updateTimeline() {
        // A snapshot: field changes made after this do not show until it runs again.
        timeline = Timeline(timelineDurationUs, timelineIsSeekable, timelineIsLive, timelineIsPlaceholder)
    }
}

data class Timeline(val durationUs: Long, val isSeekable: Boolean, val isLive: Boolean, val isPlaceholder: Boolean)
