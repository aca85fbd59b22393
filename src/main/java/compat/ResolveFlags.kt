/*
 * Gives PackageManager resolve-info flags with no flag bits set.
 */
package compat

import android.content.pm.PackageManager

object ResolveFlags {
    @JvmStatic
    fun none(): PackageManager.ResolveInfoFlags = PackageManager.ResolveInfoFlags.of(0)
}
