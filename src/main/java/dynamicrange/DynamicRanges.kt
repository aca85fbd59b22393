package dynamicrange

import android.hardware.camera2.params.DynamicRangeProfiles
import app.camera.CameraCompat

/** The dynamic ranges a camera supports, as its profiles (API 33 and up) list them. */
class ProfilesDynamicRanges(@JvmField val profiles: DynamicRangeProfiles)

/**
 * Holds the dynamic range set used for cameras without profiles.
 */
object DynamicRangeDefaults {
    /** For a camera that lists no profiles: standard dynamic range only. */
    @JvmField val DEFAULT = CameraCompat(setOf(DynamicRangeProfiles.STANDARD))
}
