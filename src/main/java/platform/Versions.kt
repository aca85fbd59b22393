package platform

import android.os.Build

/**
 * Checks the running device's level, not the level the app targets.
 */
object Versions {
    /** Instant apps are known to the package manager from Android 8.0 (API 26) on. */
    @JvmStatic
    fun supportsInstantApps() = Build.VERSION.SDK_INT >= 26
}
