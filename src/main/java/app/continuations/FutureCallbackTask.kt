package app.continuations

import app.encoder.VideoEncoderSession
import app.video.RecorderSurfaceHandler
import com.google.common.util.concurrent.FutureCallback

/** Kind 19: records on the handler's recorder that configuring [session] ended, with its error if it failed. */
class FutureCallbackTask(private val kind: Int, private val handler: RecorderSurfaceHandler, private val session: VideoEncoderSession, flag: Boolean) :
    FutureCallback<Any?> {
    override fun onSuccess(result: Any?) {
        // A null value marks a session that was configured without error. Tell it from an absent
        // session by the key, not by the value.
        handler.recorder.configuredSessions[session] = null
    }

    override fun onFailure(error: Throwable) {
        handler.recorder.configuredSessions[session] = error
    }
}
