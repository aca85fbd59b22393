package control

import androidx.lifecycle.F
import camera.ZoomStateValue
import core.Camera2Session
import core.CameraProperties
import core.ZoomState

/** A camera's zoom: its state (also the lock on it), the crop that shows it, and the state published. */
class CameraControl(@JvmField val session: Camera2Session, @JvmField val properties: CameraProperties) {
    @JvmField var isActive = false
    /**
     * Doubles as the lock on the zoom, so synchronize on it around zoom reads and writes.
     */
    @JvmField val zoomState = ZoomState()
    @JvmField val published = F()

    fun updateZoom(value: ZoomStateValue) = published.h(value)
}
