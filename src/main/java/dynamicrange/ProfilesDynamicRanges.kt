package dynamicrange

import android.hardware.camera2.params.DynamicRangeProfiles

/** The dynamic ranges a camera supports, as its profiles (API 33 and up) list them. */
class ProfilesDynamicRanges(@JvmField val profiles: DynamicRangeProfiles)
