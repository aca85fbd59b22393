// Stand-in for Play services' module versions (a host, not on this machine): no module is there.
package shared

import android.content.Context

object ModuleVersions {
    @JvmStatic
    fun remoteVersion(context: Context, module: String, flag: Boolean) = 0
}
