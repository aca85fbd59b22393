/*
 * Turns a permission code into Android permission names, narrowed to those the app's manifest
 * requests. CODES is built once from space-separated short names, each prefixed with
 * "android.permission."; fromManifest looks up the code, then filters it against declared, which
 * reads the package's requested permissions.
 */
package manifest

import android.content.Context
import android.content.pm.PackageManager

/** The Android permissions behind the permission handler's codes, as the app's manifest declares them. */
object PermissionNames {
    /** The codes that have Android permissions, and those permissions (after "android.permission."). */
    @JvmField
    val CODES = mapOf(
        0 to "READ_CALENDAR WRITE_CALENDAR", 1 to "CAMERA", 2 to "READ_CONTACTS WRITE_CONTACTS GET_ACCOUNTS",
        3 to "ACCESS_FINE_LOCATION ACCESS_COARSE_LOCATION",
        4 to "ACCESS_FINE_LOCATION ACCESS_COARSE_LOCATION ACCESS_BACKGROUND_LOCATION",
        5 to "ACCESS_FINE_LOCATION ACCESS_COARSE_LOCATION", 7 to "RECORD_AUDIO",
        8 to "READ_PHONE_STATE READ_PHONE_NUMBERS CALL_PHONE READ_CALL_LOG WRITE_CALL_LOG ADD_VOICEMAIL USE_SIP",
        9 to "READ_MEDIA_IMAGES", 12 to "BODY_SENSORS", 13 to "SEND_SMS RECEIVE_SMS READ_SMS RECEIVE_WAP_PUSH RECEIVE_MMS",
        14 to "RECORD_AUDIO", 15 to "READ_EXTERNAL_STORAGE WRITE_EXTERNAL_STORAGE",
        16 to "REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", 17 to "POST_NOTIFICATIONS", 18 to "ACCESS_MEDIA_LOCATION",
        19 to "ACTIVITY_RECOGNITION", 21 to "BLUETOOTH", 22 to "MANAGE_EXTERNAL_STORAGE", 23 to "SYSTEM_ALERT_WINDOW",
        24 to "REQUEST_INSTALL_PACKAGES", 27 to "ACCESS_NOTIFICATION_POLICY", 28 to "BLUETOOTH_SCAN",
        29 to "BLUETOOTH_ADVERTISE", 30 to "BLUETOOTH_CONNECT", 31 to "NEARBY_WIFI_DEVICES", 32 to "READ_MEDIA_VIDEO",
        33 to "READ_MEDIA_AUDIO", 34 to "SCHEDULE_EXACT_ALARM", 35 to "BODY_SENSORS_BACKGROUND", 36 to "WRITE_CALENDAR",
        37 to "READ_CALENDAR WRITE_CALENDAR",
    ).mapValues { (_, names) -> names.split(' ').map { "android.permission.$it" } }

    /** Null when the code has no Android permission; otherwise those of its permissions the manifest declares. */
    @JvmStatic
    fun fromManifest(context: Context?, code: Int): List<String>? {
        // Codes absent from CODES, such as 6 or 10, return null, which differs from the empty list
        // given when none of the code's permissions are declared.
        val names = CODES[code] ?: return null
        // A null context throws NullPointerException here, but only for codes that have
        // permissions.
        val declared = declared(context!!)
        // Order follows CODES: for code 3 with only ACCESS_COARSE_LOCATION requested, the result
        // is [android.permission.ACCESS_COARSE_LOCATION].
        return names.filter { it in declared }
    }

    @JvmStatic
    fun declared(context: Context): List<String> = context.packageManager
        .getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions?.toList() ?: emptyList()
}
