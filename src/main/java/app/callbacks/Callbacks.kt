package app.callbacks

import android.window.SurfaceSyncGroup
import app.encoder.VideoEncoderSession
import com.google.common.util.concurrent.FutureCallback

/** A SurfaceView's frame sync: the group of its current frame. */
class SurfaceSyncGroupCompat {
    @JvmField
    var surfaceSyncGroup: SurfaceSyncGroup? = null
}

/** Kind 4: the encoder future of [session]: its encoder once made, or its failure. */
class FutureCallbackDispatch(private val session: VideoEncoderSession, private val kind: Int) : FutureCallback<Any?> {
    override fun onSuccess(result: Any?) {
        // The future's result is stored as is; a failure is kept in failure instead.
        session.encoder = result
    }

    override fun onFailure(error: Throwable) {
        session.failure = error
    }
}

/** A runnable waiting to be run, once. */
class PendingRunnable(@JvmField var pending: Runnable?)

/** Callbacks queued to be told in order. */
class CallbackDispatcher {
    @JvmField
    val queue = ArrayDeque<Runnable>()

    companion object {
        @JvmStatic
        fun processQueue(dispatcher: CallbackDispatcher) {
            // Runs queued callbacks in order until the queue is empty, including ones queued
            // during a run.
            while (true) (dispatcher.queue.removeFirstOrNull() ?: return).run()
        }
    }
}

/** The reply to an event the Dart side is told of: kind 6 from the compat client, 7 from the other. */
typealias PigeonCallback = app.camerax.channel.ChannelResult
