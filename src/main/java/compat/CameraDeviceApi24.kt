package compat

import android.hardware.camera2.CameraDevice
import capture.CameraDeviceBase

/** A camera device on API 24 to 27, with the Handler (in a Holder) its callbacks run on. */
open class CameraDeviceApi24(device: CameraDevice, implParams: Any?) : CameraDeviceBase(device, implParams)
