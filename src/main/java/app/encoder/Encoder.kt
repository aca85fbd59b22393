package app.encoder

import app.processing.SurfaceEdge

/** Encoded media data; closing it gives its buffer back to the codec. */
interface EncodedData {
    /**
     * Must be called once the data is used, so its buffer goes back to the codec.
     */
    fun close()

    fun isKeyFrame(): Boolean
}

/** An encoder's failure. */
class EncoderException(message: String?, cause: Throwable?) : Exception(message, cause)

/** Told of an encoder's work: started, its data, its error, stopped, and the output config. */
interface EncoderCallback {
    /**
     * Empty by default, so implementers may skip it.
     */
    fun onEncodeStart() {}

    fun onVideoFrame(data: EncodedData)

    fun onEncodeError(error: EncoderException)

    fun cancelStream()

    fun setCallback(callback: com.unity3d.ads.adplayer.b_2)
}

/**
 * Another name for SurfaceEdge, as the thing an encoder's output is linked to.
 */
typealias LinkTarget = SurfaceEdge

/** Whether queued work may go ahead. */
class QueueGate(@JvmField var isOpen: Boolean)

/** An encoder made for a surface request: its state (1 not initialized, 2 initializing, 3 pending release, 4 ready, 5 released), request and futures. */
class VideoEncoderSession(
    @JvmField val encoderFactory: Any?,
    @JvmField val sequentialExecutor: java.util.concurrent.Executor,
    @JvmField val executor: java.util.concurrent.Executor,
) {
    /**
     * Starts at 1, not initialized. The numbers follow the list above the class.
     */
    @JvmField var state: Any? = 1
    @JvmField var surfaceRequest: app.camera.SurfaceRequest? = null
    @JvmField var releasedFuture: com.google.common.util.concurrent.ListenableFuture<*>? = null
    @JvmField var readyToReleaseFuture: com.google.common.util.concurrent.ListenableFuture<*>? = null
    @JvmField var releasedCompleter: app.futures.Completer? = null
    @JvmField var readyToReleaseCompleter: app.futures.Completer? = null
    @JvmField var encoder: Any? = null
    /**
     * Null until something fails.
     */
    @JvmField var failure: Throwable? = null

    /** Makes the encoder of [config] for [request] and completes [completer] with it. */
    fun configureEncoder(request: app.camera.SurfaceRequest, config: app.codec.VideoEncoderConfig, completer: app.futures.Completer) {
        // Completes at once with a new encoder that runs on executor.
        completer.set(app.codec.EncoderImpl(executor))
    }
}
