package sessions

import android.os.SystemClock
import app.channel.handlers.DispatchHandler
import app.channel.handlers.StyleBuilder
import executors.SerialExecutor
import frames.FrameReader

/** Told when a deferred component's provider is there. */
typealias DeferredHandler = providers.Deferred.Handler<DispatchHandler>

/** The work a deferred component runs once it is available. */
typealias DeferredTask = Runnable

/**
 * A websocket connection's worker: its tasks run in order on [executor]. A message of several
 * frames is gathered by [frameReader]; each whole message goes to [onMessage].
 */
class SessionWorker @JvmOverloads constructor(@JvmField val executor: SerialExecutor, private val onMessage: (String) -> Unit = {}) {
    @JvmField
    var closed = false
    @JvmField
    var frameReader: FrameReader? = null
    @JvmField
    val logger = StyleBuilder("WebSocket")
    /** When the server was last heard from; the keep-alive counts from there. */
    @JvmField
    var lastActivity = 0L

    fun resetKeepAlive() {
        // Elapsed realtime counts through deep sleep and ignores wall-clock changes, so the gap
        // since activity stays right.
        lastActivity = SystemClock.elapsedRealtime()
    }

    fun expectFrames(count: Int) {
        // Drops any partly gathered message and waits for count new frames.
        frameReader = FrameReader(count)
    }

    fun appendFrame(frame: String) {
        // Throws unless expectFrames came first.
        val reader = frameReader!!
        if (reader.add(frame)) {
            // Cleared before the message is handed on, so onMessage can start a new one.
            frameReader = null
            onMessage(reader.toString())
        }
    }

    companion object {
        @JvmStatic
        fun onClosed(session: SessionWorker) {
            session.closed = true
        }
    }
}
