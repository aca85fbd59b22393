package app.dispatch

import android.graphics.Rect
import android.util.Size
import app.camera.CameraHandle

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
