package capture

import android.hardware.camera2.CameraDevice

/** Decides how a scheduled reopen opens the camera. */
class ReopenMonitor(@JvmField val camera: CameraImpl) {
    /**
     * After a device or service error no other client holds the camera, so the reopen doesn't wait
     * for the platform to report it free.
     */
    fun shouldForceOpen(): Boolean = camera.errorCode == CameraDevice.StateCallback.ERROR_CAMERA_DEVICE ||
        camera.errorCode == CameraDevice.StateCallback.ERROR_CAMERA_SERVICE
}
