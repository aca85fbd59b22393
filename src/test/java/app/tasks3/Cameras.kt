package app.tasks3

import android.hardware.camera2.CameraManager
import android.os.Handler
import android.os.Looper
import capture.CameraImpl
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics

/** A CameraImpl of camera "0", a camera that Robolectric's CameraManager has. */
fun camera(): CameraImpl {
    val manager = RuntimeEnvironment.getApplication().getSystemService(CameraManager::class.java)!!
    if (manager.cameraIdList.isEmpty()) {
        shadowOf(manager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
    }
    return CameraImpl(manager, "0", Handler(Looper.getMainLooper()))
}

/** A camera() whose device is open. */
fun openedCamera(): CameraImpl = camera().apply {
    tryOpen(false)
    shadowOf(Looper.getMainLooper()).idle()
}
