/*
 * Fails fast with a NullPointerException when the display cutout is null.
 */
package compat

import android.view.DisplayCutout
import java.util.Objects

object DisplayCompat {
    /** Requires a cutout. */
    @JvmStatic
    fun check(cutout: DisplayCutout) {
        Objects.requireNonNull(cutout)
    }
}
