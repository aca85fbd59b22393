package capture

import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.os.Handler
import android.util.Log
import androidx.lifecycle.Y_2
import app.tasks3.TaskRunner

/**
 * One camera's open and close steps: its state (one of CameraStates) moves as the platform's
 * CameraManager opens the device and the device's callbacks come in on handler.
 */
class CameraImpl(private val manager: CameraManager, private val cameraId: String, private val handler: Handler) {
    @JvmField var state = CameraStates.INITIALIZED
    /** The device's last error, a CameraDevice.StateCallback.ERROR_* value; 0 for none. */
    @JvmField var errorCode = 0
    @JvmField var configAndCloseRequested = false
    @JvmField var configAndCloseInProgress = false
    @JvmField var cameraDevice: CameraDevice? = null
    /** Sessions still being released; a close only ends when none is left. */
    @JvmField val pendingReleases = LinkedHashSet<Any>()
    /** Whether the platform last reported the camera free to open. */
    @JvmField var available = true
    @JvmField val stateCallback = StateCallback()
    @JvmField val availabilityCallback = AvailabilityCallback()

    fun debugLog(message: String, t: Throwable?) {
        Log.d("CameraImpl", "{Camera@$cameraId} $message", t)
    }

    /** Opens the device if the camera is free, else waits in PENDING_OPEN until it is. */
    fun tryOpen(fromScheduledReopen: Boolean) {
        if (available) {
            tryForceOpen(fromScheduledReopen)
        } else {
            debugLog("The camera is in use; waiting for it to be free.", null)
            state = CameraStates.PENDING_OPEN
        }
    }

    /** Opens the device even while the platform reports the camera in use. */
    fun tryForceOpen(fromScheduledReopen: Boolean) {
        debugLog(if (fromScheduledReopen) "Reopening the camera." else "Opening the camera.", null)
        state = CameraStates.OPENING
        manager.openCamera(cameraId, stateCallback, handler)
    }

    /**
     * Ends a close: a scheduled reopen is called off, the device is let go and the camera is back
     * to INITIALIZED, or RELEASED if it was releasing.
     */
    fun finishClose() {
        stateCallback.scheduledReopen?.Y = true
        cameraDevice?.close()
        cameraDevice = null
        state = if (state == CameraStates.RELEASING) CameraStates.RELEASED else CameraStates.INITIALIZED
    }

    /** The device's callbacks: after an error the camera is reopened REOPEN_DELAY_MS later. */
    inner class StateCallback : CameraDevice.StateCallback() {
        @JvmField val reopenMonitor = ReopenMonitor(this@CameraImpl)
        @JvmField var scheduledReopen: Y_2? = null

        override fun onOpened(device: CameraDevice) {
            cameraDevice = device
            errorCode = 0
            state = CameraStates.OPENED
        }

        // A disconnect means that another client took the camera.
        override fun onDisconnected(device: CameraDevice) = onError(device, ERROR_CAMERA_IN_USE)

        override fun onError(device: CameraDevice, error: Int) {
            debugLog("Device error: " + errorMessage(error), null)
            device.close()
            cameraDevice = null
            errorCode = error
            state = CameraStates.REOPENING
            scheduleRetry()
        }

        fun scheduleRetry() {
            val reopen = Y_2(reopenMonitor)
            scheduledReopen = reopen
            handler.postDelayed(TaskRunner(reopen, 10), REOPEN_DELAY_MS)
        }
    }

    /** What the platform says of the camera's use: a camera waiting to open tries again. */
    inner class AvailabilityCallback : CameraManager.AvailabilityCallback() {
        override fun onCameraAvailable(id: String) {
            if (id == cameraId) {
                available = true
                if (state == CameraStates.PENDING_OPEN) {
                    tryOpen(false)
                }
            }
        }

        override fun onCameraUnavailable(id: String) {
            if (id == cameraId) {
                available = false
            }
        }

        // This client may now outrank the one holding the camera.
        override fun onCameraAccessPrioritiesChanged() {
            if (state == CameraStates.PENDING_OPEN) {
                tryForceOpen(false)
            }
        }
    }

    companion object {
        const val REOPEN_DELAY_MS = 700L

        @JvmStatic
        fun errorMessage(errorCode: Int): String = when (errorCode) {
            0 -> "ERROR_NONE"
            CameraDevice.StateCallback.ERROR_CAMERA_IN_USE -> "ERROR_CAMERA_IN_USE"
            CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE -> "ERROR_MAX_CAMERAS_IN_USE"
            CameraDevice.StateCallback.ERROR_CAMERA_DISABLED -> "ERROR_CAMERA_DISABLED"
            CameraDevice.StateCallback.ERROR_CAMERA_DEVICE -> "ERROR_CAMERA_DEVICE"
            CameraDevice.StateCallback.ERROR_CAMERA_SERVICE -> "ERROR_CAMERA_SERVICE"
            else -> "UNKNOWN ERROR"
        }
    }
}
