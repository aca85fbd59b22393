package capture

import android.hardware.camera2.CameraDevice

/** A camera device with what its calls need below API 24: the Handler (in a Holder) callbacks run on. */
open class CameraDeviceBase(@JvmField val device: CameraDevice, @JvmField val implParams: Any?)
