// Stand-in for Play services' availability check (Play services is a host on the device): reads
// the version of the installed Play services package.
package common

import android.content.Context
import android.content.pm.PackageManager

object Availability {
    /** 0 when Play services is installed at [minVersion] or later, 2 when it is older, 1 when it is missing. */
    fun checkAvailability(context: Context, minVersion: Int): Int = try {
        if (context.packageManager.getPackageInfo("com.google.android.gms", 0).longVersionCode >= minVersion) 0 else 2
    } catch (missing: PackageManager.NameNotFoundException) {
        1
    }
}
