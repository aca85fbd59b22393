package emoji

import android.content.Context
import android.content.pm.ApplicationInfo

object DeviceInfo {
    /**
     * Unlike InstantApps.isInstantApp, this makes no API-level check first.
     */
    @JvmStatic
    fun isInstantApp(context: Context) = context.packageManager.isInstantApp
}

/** Whether a package is one the device trusts: a system app. */
class PackageVerifier(private val context: Context) {
    /**
     * Checks this context's own app, and only its FLAG_SYSTEM bit.
     */
    fun isTrusted() = context.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0

    companion object {
        @JvmStatic
        fun of(context: Context) = PackageVerifier(context)
    }
}
