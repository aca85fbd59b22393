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
        session.encoder = result
    }

    override fun onFailure(error: Throwable) {
        session.failure = error
    }
}
