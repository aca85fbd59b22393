package permissions

import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.os.PowerManager
import android.provider.Settings
import manifest.PermissionNames
import reply.PermissionResultCallback

/**
 * The permission handler's statuses (0 denied, 1 granted) and the request that is running: its
 * results by code, and how many answers it still waits for, from the runtime permission dialog
 * (request code 24) or a settings screen (request codes 209 to 214).
 */
class PermissionManager(private val context: Context) {
    @JvmField var activity: Activity? = null
    @JvmField var resultCallback: PermissionResultCallback? = null
    /**
     * Filled during one request and sent whole once no answers remain.
     */
    @JvmField var requestResults = HashMap<Int, Int>()
    @JvmField var pendingRequestCount = 0

    fun checkPermissionStatus(code: Int): Int {
        // A null from fromManifest reports 1, granted; an empty list reports 0, denied.
        val names = PermissionNames.fromManifest(context, code) ?: return 1
        if (names.isEmpty()) return 0
        // Codes asked on a settings screen are read from their system check, not from runtime
        // grants.
        SETTINGS_CODES[code]?.let { return specialStatus(it) }
        // Granted only if every listed permission is; one denial makes the code 0.
        return if (names.all { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }) 1 else 0
    }

    /** Calendar codes are asked as write and read calendar together, so the manifest must declare both. */
    fun shouldRequestCalendar() =
        PermissionNames.declared(context).containsAll(listOf("android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR"))

    fun launchSettingsRequest(requestCode: Int, action: String) {
        val intent = Intent(action)
        // Every settings screen but 213 is opened for this app's own package.
        if (requestCode != 213) intent.data = Uri.parse("package:" + context.packageName)
        // activity must be set; a null one throws before the count is raised.
        activity!!.startActivityForResult(intent, requestCode)
        // Each screen counts as one pending answer, paid back in onActivityResult.
        pendingRequestCount++
    }

    /** A settings screen closed: its code's status is read again. */
    fun onActivityResult(requestCode: Int): Boolean {
        // A request code that is not in SETTINGS_CODES is not handled here and returns false.
        val code = SETTINGS_CODES.entries.firstOrNull { it.value == requestCode }?.key ?: return false
        requestResults[code] = specialStatus(requestCode)
        answered(1)
        return true
    }

    /** The dialog's answers; each code whose declared permissions were asked gets granted only if all were. */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean {
        if (requestCode != 24) return false
        // grantResults must be at least as long as permissions, since it is indexed in the same
        // order.
        val granted = permissions.filterIndexed { i, _ -> grantResults[i] == PackageManager.PERMISSION_GRANTED }
        for (code in PermissionNames.CODES.keys) {
            // This assumes fromManifest gives non-null for every code in CODES.
            val names = PermissionNames.fromManifest(context, code)!!
            // A code already set in this request keeps its result. A code is set only when every
            // one of its names was asked.
            if (code !in requestResults && names.isNotEmpty() && permissions.toList().containsAll(names)) {
                requestResults[code] = if (granted.containsAll(names)) 1 else 0
            }
        }
        // Each permission asked counts as one answer.
        answered(permissions.size)
        return true
    }

    private fun answered(count: Int) {
        pendingRequestCount -= count
        val callback = resultCallback
        if (pendingRequestCount <= 0 && callback != null) {
            // The count may have gone below zero, so it is reset to 0.
            pendingRequestCount = 0
            // Cleared before success, so a later answer can't reply a second time.
            resultCallback = null
            callback.result.success(requestResults)
        }
    }

    /**
     * Only request codes 209 to 214 are expected; any other falls through to the alarm check.
     */
    private fun specialStatus(requestCode: Int): Int {
        val allowed = when (requestCode) {
            209 -> context.getSystemService(PowerManager::class.java)!!.isIgnoringBatteryOptimizations(context.packageName)
            210 -> Environment.isExternalStorageManager()
            211 -> Settings.canDrawOverlays(context)
            212 -> context.packageManager.canRequestPackageInstalls()
            213 -> context.getSystemService(NotificationManager::class.java)!!.isNotificationPolicyAccessGranted
            else -> context.getSystemService(AlarmManager::class.java)!!.canScheduleExactAlarms()
        }
        return if (allowed) 1 else 0
    }

    companion object {
        /** The codes asked for on a settings screen, and their request codes. */
        private val SETTINGS_CODES = mapOf(16 to 209, 22 to 210, 23 to 211, 24 to 212, 27 to 213, 34 to 214)
    }
}
