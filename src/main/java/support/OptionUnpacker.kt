package support

import camimpl.CaptureConfig
import camimpl.CaptureConfigBuilder

/** Copies a use case's capture options into a capture request. */
fun interface OptionUnpacker {
    fun unpack(config: CaptureConfig, builder: CaptureConfigBuilder)
}

/** Makes the cameras it lists; a camera that can't be opened throws CameraUnavailableException. */
interface CameraFactory {
    /**
     * The ids of the cameras this factory lists; getCamera takes one of them.
     */
    val cameraIds: Set<String>

    fun getCamera(id: String): Any
}
