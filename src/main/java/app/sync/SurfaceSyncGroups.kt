/*
 * Makes a new surface sync group on each call, always under one fixed name.
 */
package app.sync

import android.window.SurfaceSyncGroup

object SurfaceSyncGroups {
    @JvmStatic
    fun newSurfaceSyncGroup() = SurfaceSyncGroup("exo-sync-b-334901521")
}
