package capturepipeline

import androidx.core.util.Consumer
import camera.CaptureException
import imagecapture.RequestDispatcher

class CaptureRequest(@JvmField val requestId: Int)

class ProcessingRequest(@JvmField val isAborted: Boolean)

/**
 * Ties a failure to the request id it belongs to.
 */
class CaptureError(@JvmField val requestId: Int, @JvmField val exception: CaptureException)

/**
 * Errors reach the pipeline only through errorConsumer, one CaptureError each.
 */
class CaptureInputSpec(@JvmField val errorConsumer: Consumer<CaptureError>)

/** Told when a capture request is done with. */
fun interface CaptureControl {
    fun onRequestFinished()
}

/** Submits capture requests through [dispatcher] for [owner]. */
class CaptureRequestTracker(@JvmField val dispatcher: RequestDispatcher, @JvmField val owner: CaptureControl)
