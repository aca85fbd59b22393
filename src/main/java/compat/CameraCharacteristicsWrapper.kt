package compat

import android.hardware.camera2.CameraCharacteristics

/** A camera's characteristics. */
class CameraCharacteristicsWrapper(private val characteristics: CameraCharacteristics) {
    fun <T> get(key: CameraCharacteristics.Key<T>): T? = characteristics.get(key)
}
