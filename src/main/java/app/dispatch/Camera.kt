package app.dispatch

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.Size
import app.camera.CameraHandle
import java.util.concurrent.Executor

object ExecutorProvider {
    private val direct = Executor { it.run() }
    private val main = Executor { Handler(Looper.getMainLooper()).post(it) }

    /** Runs tasks at once on the calling thread. */
    @JvmStatic
    fun direct() = direct

    /** Runs tasks on the main thread. */
    @JvmStatic
    fun main() = main
}

/** An operation that was cancelled before it finished. */
class CancelledOperationException(message: String, cause: Throwable) : Exception(message, cause)

/** What a surface's consumer is told of its input: size, crop, camera, rotation and mirroring. */
class InputInfo(
    @JvmField val size: Size,
    @JvmField val cropRect: Rect,
    @JvmField val camera: CameraHandle?,
    @JvmField val rotationDegrees: Int,
    @JvmField val mirroring: Boolean,
)
