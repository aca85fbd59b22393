package camera

import android.util.Size
import cameraimpl.CameraInfoInternal
import cameraimpl.StreamSpec
import cameraimpl.UseCaseConfig

/** A camera use case of one capture type, with its config and, once attached, its stream. */
open class UseCase(@JvmField val captureType: Int, @JvmField var currentConfig: UseCaseConfig) {
    @JvmField
    var attachedStreamSpec: StreamSpec? = null

    /**
     * Null until a stream spec is attached.
     */
    fun getAttachedSurfaceResolution(): Size? = attachedStreamSpec?.resolution

    /** The camera config's settings win over the camera's defaults, which win over the use case's own. */
    fun mergeConfigs(info: CameraInfoInternal, extended: UseCaseConfig?, cameraDefault: UseCaseConfig?): UseCaseConfig =
        extended ?: cameraDefault ?: currentConfig

    companion object {
        const val PREVIEW = 1
        const val VIDEO_CAPTURE = 3
    }
}

class CaptureException(message: String, cause: Throwable?) : Exception(message, cause)
