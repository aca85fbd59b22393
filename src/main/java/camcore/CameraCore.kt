package camcore

import adclient.CaptureNode
import android.media.ImageReader
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.Surface
import camimpl.CaptureCallback
import camimpl.DeferredSurface
import camimpl.ImageReaderProxy
import com.google.common.util.concurrent.MoreExecutors
import compat.Compat
import executors.IoExecutor
import readers.PlainReader
import java.util.concurrent.Executor

/** The camera code's executors: a shared IO one, one that runs at once, and the main thread. */
object CameraExecutors {
    /**
     * Made on first use, then shared by every caller.
     */
    private val io by lazy { IoExecutor() }
    /**
     * Makes a new main-looper Handler per task. Posting queues the task, even when called from the
     * main thread.
     */
    private val main = Executor { Handler(Looper.getMainLooper()).post(it) }

    @JvmStatic
    fun ioExecutor() = io

    @JvmStatic
    fun directExecutor(): Executor = MoreExecutors.directExecutor()

    /** Runs tasks on the main thread. */
    @JvmStatic
    fun executor() = main
}

/** The capture node's callback for the camera's captures (kind 1: the primary stream). */
class ReaderCallback(@JvmField val node: CaptureNode, @JvmField val kind: Int) : CaptureCallback()

/** An image reader that also takes each capture's metadata through captureCallback. */
class MetadataReader(width: Int, height: Int, format: Int, maxImages: Int) :
    PlainReader(Compat.newImageReader(width, height, format, maxImages)) {
    /**
     * Overrides nothing, so it behaves as the base CaptureCallback.
     */
    val captureCallback: CaptureCallback = object : CaptureCallback() {}
}

/** A surface of known size and format that is there from the start. */
class FixedSurface(@JvmField val surface: Surface, @JvmField val size: Size, @JvmField val format: Int) : DeferredSurface()

/** A reader that can be closed safely once its surface is done with. */
class SafeImageReader(private val reader: ImageReaderProxy) {
    /**
     * Closes only the wrapped reader.
     */
    fun safeClose() = reader.close()
}

/** A camera input as a processor sees it: one class, `app.dispatch.InputInfo`. */
typealias InputInfo = app.dispatch.InputInfo

class CameraUnavailableException(message: String?) : Exception(message)

class InitException(cause: Throwable) : Exception(cause)

/** How a stream's colours are encoded, and their bit depth. */
class DynamicRange(@JvmField val encoding: Int, @JvmField val bitDepth: Int)
