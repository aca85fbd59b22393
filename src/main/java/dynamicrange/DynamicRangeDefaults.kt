package dynamicrange

import android.hardware.camera2.params.DynamicRangeProfiles
import app.camera.CameraCompat

object DynamicRangeDefaults {
    /** For a camera that lists no profiles: standard dynamic range only. */
    @JvmField val DEFAULT = CameraCompat(setOf(DynamicRangeProfiles.STANDARD))
}
