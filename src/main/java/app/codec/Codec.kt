package app.codec

import java.util.concurrent.Executor

typealias EncodeException = app.encoder.EncoderException

typealias EncoderCallback = app.encoder.EncoderCallback

/** A media encoder: its state and the executor its work runs on. */
open class EncoderImpl(@JvmField val executor: Executor) {
    @JvmField var keyFrameRequests = 0

    fun requestKeyFrame() {
        keyFrameRequests++
    }
}
