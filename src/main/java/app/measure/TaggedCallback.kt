package app.measure

import android.media.MediaCodec
import encoder.MediaEncoder
import futures.FutureListener

/**
 * Told how an encoder's end-of-stream buffer ended. A failure goes to the encoder held by the
 * delegate: code 1 for a codec's own error, 0 for any other.
 */
class TaggedCallback(private val delegate: TaggedDelegate, kind: Int) : FutureListener {
    override fun onSuccess(result: Any?) {
    }

    override fun onAcquireFailed(e: Throwable) =
        (delegate.target as MediaEncoder).notifyError(if (e is MediaCodec.CodecException) 1 else 0, e.message, e)
}
