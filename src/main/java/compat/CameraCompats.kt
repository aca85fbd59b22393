package compat

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import capture.CameraDeviceBase

/** A camera device on API 24 to 27, with the Handler (in a Holder) its callbacks run on. */
open class CameraDeviceApi24(device: CameraDevice, implParams: Any?) : CameraDeviceBase(device, implParams)

/** A camera device on API 28 and up, whose sessions need no Handler. */
class CameraDeviceApi28(device: CameraDevice, implParams: Any?) : CameraDeviceApi24(device, implParams)

/**
 * Gives read access to a camera's characteristics, one key at a time.
 */
class CameraCharacteristicsWrapper(private val characteristics: CameraCharacteristics) {
    /**
     * Returns null when the camera does not report the key, so callers must check before use.
     */
    fun <T> get(key: CameraCharacteristics.Key<T>): T? = characteristics.get(key)
}

/** A camera availability callback, handed on to be called off the platform's thread. */
class AvailabilityCallbackCompat(@JvmField val callback: CameraManager.AvailabilityCallback)
