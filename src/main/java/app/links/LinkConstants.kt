/*
 * Exposes Uri.EMPTY as a static field that Java code reads directly.
 */
package app.links

import android.net.Uri

object LinkConstants {
    @JvmField
    val DEFAULT_URI: Uri? = Uri.EMPTY
}
