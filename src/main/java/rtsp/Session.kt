package rtsp

import android.net.Uri
import parser.SdpFormatException
import util.MediaUtil
import java.io.Writer

/**
 * The client side of an RTSP session: its state (-1 closed, 0 init, 1 ready, 2 playing), and the
 * requests it sends through [messageSender]. [sessionInfoListener] and [playbackEventListener]
 * tell the playback period.
 */
class SessionClient(
    @JvmField val uri: Uri,
    @JvmField val messageSender: MessageSender,
    @JvmField val sessionInfoListener: PeriodListener,
    @JvmField val playbackEventListener: PeriodListener,
) {
    @JvmField var state = 0
    @JvmField var sessionId: String? = null
    /**
     * 60 seconds until a Session header gives another timeout.
     */
    @JvmField var sessionTimeoutMs = 60000L
    @JvmField var keepAliveMonitor: KeepAlivePinger? = null
    @JvmField var hasUpdatedTimelineAndTracks = false
    @JvmField var hasPendingPauseRequest = false
    @JvmField var pendingSeekPositionUs = MediaUtil.TIME_UNSET

    /** Track URIs still to be set up, in order. */
    @JvmField val pendingSetups = ArrayDeque<Uri>()

    /** Sets up the next track, or starts playing once all are set up. */
    fun continueSetup() {
        // Takes the head, so each track is set up once, in the order queued.
        val track = pendingSetups.removeFirstOrNull()
        // With no track left, plays from the start.
        if (track == null) startPlayback(0) else messageSender.send("SETUP", track, sessionId, "Transport: RTP/AVP;unicast")
    }

    /**
     * Locale.US keeps a dot as the decimal mark. 1500 ms gives "Range: npt=1.500-", a range with
     * an open end.
     */
    fun startPlayback(offsetMs: Long) =
        messageSender.send("PLAY", uri, sessionId, "Range: npt=%.3f-".format(java.util.Locale.US, offsetMs / 1000.0))
}

/** Writes RTSP requests, numbered in order, to [out]. */
class MessageSender(private val out: Writer) {
    /**
     * The first request gets CSeq 0, and each send adds one.
     */
    private var sequence = 0

    fun sendDescribe(uri: Uri, sessionId: String?) = send("DESCRIBE", uri, sessionId, "Accept: application/sdp")

    /** Sends a request with its sequence number, the session if there is one, and [header] unless empty. */
    fun send(method: String, uri: Uri, sessionId: String?, header: String) {
        // A null session id or an empty header leaves that line out.
        val headers = listOfNotNull("CSeq: ${sequence++}", sessionId?.let { "Session: $it" }, header.ifEmpty { null })
        // Each line ends in CRLF, and a blank line ends the request.
        out.write("$method $uri RTSP/1.0\r\n" + headers.joinToString("") { "$it\r\n" } + "\r\n")
        // Flushed so each request goes out before send returns.
        out.flush()
    }
}

/** Tells a playback period ([target]) of its session; an error fails the period's preparation. */
class PeriodListener(@JvmField val target: PlaybackPeriod) {
    fun reportError(message: String, cause: Throwable?) {
        // A later error replaces an earlier one.
        target.preparationError = java.io.IOException(message, cause)
    }
}

/** Sends OPTIONS every [intervalMs] to keep the session alive. */
class KeepAlivePinger(private val client: SessionClient, private val intervalMs: Long) : Runnable {
    @JvmField var started = false
    @JvmField val handler = MediaUtil.createHandler(null)

    override fun run() {
        // The empty header means only the CSeq and Session lines are sent.
        client.messageSender.send("OPTIONS", client.uri, client.sessionId, "")
        // Reposts itself, so pings go on until it is removed from handler. The first ping goes out
        // only when run is first called.
        handler.postDelayed(this, intervalMs)
    }
}

/** The Session header of a reply: its id and timeout. */
class SessionHeader(@JvmField val sessionId: String, @JvmField val timeoutMs: Long)

/** The time range of a session, from its SDP or PLAY reply range. */
class SessionTiming(@JvmField val startTimeMs: Long, @JvmField val stopTimeMs: Long) {
    companion object {
        @JvmField
        val DEFAULT = SessionTiming(0, MediaUtil.TIME_UNSET)

        /**
         * Allows one optional space on each side of the dash; the end may be absent.
         */
        private val NPT = Regex("npt=([.\\d]+|now)\\s?-\\s?([.\\d]+)?")

        /** Parses an NPT range such as "npt=0-10.5" or "npt=now-"; an open end is unset. */
        @JvmStatic
        fun parse(range: String): SessionTiming {
            // The whole string must match, or SdpFormatException is thrown.
            val match = NPT.matchEntire(range) ?: throw SdpFormatException()
            val start = match.groupValues[1]
            val stop = match.groupValues[2]
            // "now" starts at 0, and seconds become milliseconds. "npt=0-10.5" gives 0 and 10500;
            // "npt=now-" gives 0 and TIME_UNSET.
            return SessionTiming(
                if (start == "now") 0 else (start.toDouble() * 1000).toLong(),
                if (stop.isEmpty()) MediaUtil.TIME_UNSET else (stop.toDouble() * 1000).toLong(),
            )
        }
    }
}

/** One track's RTP-Info in a PLAY reply. */
class TrackTiming(@JvmField val uri: Uri, @JvmField val rtpTimestamp: Long, @JvmField val sequenceNumber: Int)

/** An SDP session: its attributes and its media. */
class SessionDescription(@JvmField val attributes: Map<String, String>, @JvmField val mediaDescriptions: List<MediaDescription>)

/** One SDP media section: its encoding, and the control URI of its track. */
class MediaDescription(@JvmField val rtpMap: RtpMap, @JvmField val control: String)

class RtpMap(@JvmField val mediaEncoding: String)

/** A playable track; a relative control URI is taken under the session's. */
class MediaTrack(headers: HeaderSet, media: MediaDescription, sessionUri: Uri) {
    /**
     * A relative control is appended as already encoded: session path /s with control trackID=1
     * gives /s/trackID=1.
     */
    @JvmField
    val uri: Uri = Uri.parse(media.control).let { if (it.isAbsolute) it else sessionUri.buildUpon().appendEncodedPath(media.control).build() }
}
