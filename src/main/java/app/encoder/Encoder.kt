package app.encoder

import app.processing.SurfaceEdge

/** Encoded media data; closing it gives its buffer back to the codec. */
interface EncodedData {
    fun close()

    fun isKeyFrame(): Boolean
}

/** An encoder's failure. */
class EncoderException(message: String?, cause: Throwable?) : Exception(message, cause)

/** Told of an encoder's work: started, its data, its error, stopped, and the output config. */
interface EncoderCallback {
    fun onEncodeStart() {}

    fun onVideoFrame(data: EncodedData)

    fun emitValue(error: EncoderException)

    fun cancelStream()

    fun setCallback(callback: com.unity3d.ads.adplayer.b_2)
}

typealias LinkTarget = SurfaceEdge

/** Whether queued work may go ahead. */
class QueueGate(@JvmField var isOpen: Boolean)
