package emoji

import android.content.Context
import platform.Versions

/**
 * Checks the platform version before asking the package manager.
 */
object InstantApps {
    /** Whether this app runs as an instant app. */
    @JvmStatic
    fun isInstantApp(context: Context) = Versions.supportsInstantApps() && context.packageManager.isInstantApp
}
