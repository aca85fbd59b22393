package compat

import android.hardware.camera2.CameraDevice

/** A camera device on API 28 and up, where sessions carry their own executor and need no Handler. */
class CameraDeviceApi28(device: CameraDevice, implParams: Any?) : CameraDeviceApi24(device, implParams)
