package compat

import android.hardware.camera2.CameraManager

/** A camera availability callback, handed on to run off the platform's thread. */
class AvailabilityCallbackCompat(@JvmField val callback: CameraManager.AvailabilityCallback)
