/*
 * Static wrappers over ActivityCompat for permission rationale and requests.
 */
package perms

import android.app.Activity
import androidx.core.app.ActivityCompat

/** An activity's runtime permission requests. */
object ActivityPermissions {
    /**
     * A null activity or permission throws NullPointerException.
     */
    @JvmStatic
    fun shouldShowRationale(activity: Activity?, permission: String?) =
        ActivityCompat.shouldShowRequestPermissionRationale(activity!!, permission!!)

    /**
     * Answers arrive through onRequestPermissionsResult under requestCode.
     */
    @JvmStatic
    fun request(activity: Activity?, permissions: Array<String>, requestCode: Int) =
        ActivityCompat.requestPermissions(activity!!, permissions, requestCode)
}
