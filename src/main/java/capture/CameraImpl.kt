package capture

import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.os.Handler
import android.util.Log
import androidx.lifecycle.Y_2
import app.tasks3.TaskRunner

/**
 * A camera's open and close steps, its state one of CameraStates. The device is opened through the
 * platform's CameraManager; as that manager's availability callback it knows whether the camera is free.
 */
class CameraImpl(private val manager: CameraManager, private val cameraId: String, private val handler: Handler) :
    CameraManager.AvailabilityCallback() {
    @JvmField var state = CameraStates.INITIALIZED
    /** The device's last error, a CameraDevice.StateCallback.ERROR_* value; 0 for none. */
    @JvmField var errorCode = 0
    @JvmField var configAndCloseRequested = false
    @JvmField var configAndCloseInProgress = false
    @JvmField var available = true
    @JvmField var cameraDevice: CameraDevice? = null
    /** Sessions still being released; a close ends only when none is left. */
    @JvmField val pendingReleases = LinkedHashSet<Any>()
    @JvmField val stateCallback = StateCallback()

    fun debugLog(message: String, t: Throwable?) {
        Log.d("CameraImpl", "{Camera@$cameraId} $message", t)
    }

    /** Opens the device if the camera is free, else waits in PENDING_OPEN. */
    fun tryOpen(fromScheduledReopen: Boolean) {
        // An unavailable camera is not opened here; onCameraAvailable retries it from
        // PENDING_OPEN.
        if (available) tryForceOpen(fromScheduledReopen) else state = CameraStates.PENDING_OPEN
    }

    fun tryForceOpen(fromScheduledReopen: Boolean) {
        state = CameraStates.OPENING
        // The result arrives on stateCallback, run on handler. The state stays OPENING until then.
        manager.openCamera(cameraId, stateCallback, handler)
    }

    /** Calls off a scheduled reopen and lets the device go: INITIALIZED, or RELEASED if it was releasing. */
    fun finishClose() {
        // Any scheduled reopen is marked before the device is let go.
        stateCallback.scheduledReopen?.Y = true
        cameraDevice?.close()
        cameraDevice = null
        // Only RELEASING leads to RELEASED; every other state returns to INITIALIZED.
        state = if (state == CameraStates.RELEASING) CameraStates.RELEASED else CameraStates.INITIALIZED
    }

    override fun onCameraAvailable(id: String) {
        // This callback hears about every camera, so other ids are ignored.
        if (id == cameraId) {
            available = true
            // A camera that becomes free is opened only if it was waiting in PENDING_OPEN.
            if (state == CameraStates.PENDING_OPEN) tryOpen(false)
        }
    }

    override fun onCameraUnavailable(id: String) {
        if (id == cameraId) available = false
    }

    /** This client may now outrank the one that holds the camera. */
    override fun onCameraAccessPrioritiesChanged() {
        // This skips the available check, so it tries to open even while another client holds the
        // camera.
        if (state == CameraStates.PENDING_OPEN) tryForceOpen(false)
    }

    /** The device's callbacks: after an error the camera is reopened REOPEN_DELAY_MS later. */
    inner class StateCallback : CameraDevice.StateCallback() {
        @JvmField val reopenMonitor = ReopenMonitor(this@CameraImpl)
        @JvmField var scheduledReopen: Y_2? = null

        override fun onOpened(device: CameraDevice) {
            // A successful open clears the last error, so ReopenMonitor no longer sees it.
            cameraDevice = device
            errorCode = 0
            state = CameraStates.OPENED
        }

        // A disconnect means that another client took the camera.
        override fun onDisconnected(device: CameraDevice) = onError(device, ERROR_CAMERA_IN_USE)

        override fun onError(device: CameraDevice, error: Int) {
            // The failed device is closed and dropped, so the reopen starts with a new open.
            device.close()
            cameraDevice = null
            errorCode = error
            state = CameraStates.REOPENING
            scheduleRetry()
        }

        fun scheduleRetry() {
            // Each retry replaces scheduledReopen, so finishClose reaches only the latest one.
            scheduledReopen = Y_2(reopenMonitor).also { handler.postDelayed(TaskRunner(it, 10), REOPEN_DELAY_MS) }
        }
    }

    companion object {
        /**
         * Example: an error at 0 ms posts the reopen attempt for 700 ms.
         */
        const val REOPEN_DELAY_MS = 700L
        private val errors = arrayOf("ERROR_NONE", "ERROR_CAMERA_IN_USE", "ERROR_MAX_CAMERAS_IN_USE",
            "ERROR_CAMERA_DISABLED", "ERROR_CAMERA_DEVICE", "ERROR_CAMERA_SERVICE")

        @JvmStatic
        fun errorMessage(errorCode: Int): String = errors.getOrElse(errorCode) { "UNKNOWN ERROR" }
    }
}

/**
 * The states of a CameraImpl, stored as the shrunk build stores enum states: the ordinal plus one.
 * Ordinals 1 and 5 ask for a close, 6 and 7 for a reopen.
 */
object CameraStates {
    /**
     * Values are the ordinal plus one, so 0 is never a state.
     */
    const val INITIALIZED = 1
    const val RELEASING = 2
    const val RELEASED = 3
    const val PENDING_OPEN = 4
    const val OPENING = 5
    const val CLOSING = 6
    const val REOPENING_QUIRK = 7
    const val REOPENING = 8
    const val OPENED = 9
    private val names = arrayOf("INITIALIZED", "RELEASING", "RELEASED", "PENDING_OPEN", "OPENING", "CLOSING",
        "REOPENING_QUIRK", "REOPENING", "OPENED")

    @JvmStatic
    fun nameOf(state: Int): String = names[ordinalOf(state)]

    @JvmStatic
    fun ordinalOf(state: Int): Int = camera.FlashModeMapper.ordinal(state)
}

/** Decides how a scheduled reopen opens the camera. */
class ReopenMonitor(@JvmField val camera: CameraImpl) {
    /** After a device or service error no other client holds the camera, so the reopen doesn't wait for it. */
    fun shouldForceOpen(): Boolean = camera.errorCode == CameraDevice.StateCallback.ERROR_CAMERA_DEVICE ||
        camera.errorCode == CameraDevice.StateCallback.ERROR_CAMERA_SERVICE
}
