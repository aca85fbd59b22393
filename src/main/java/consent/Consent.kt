package consent

import android.content.SharedPreferences
import device.DeviceDetails
import forms.FormCallback
import host.HostActivity
import meta.AppDetails
import sdk.SdkDetails

/** A request for the user's consent information, as sent to the consent service. */
class ConsentRequest(kind: Int) {
    @JvmField var appId: String? = null
    @JvmField var storedValues: Map<*, *>? = null
    @JvmField var debugFlags: List<*>? = null
    @JvmField var consentFlag = false
    @JvmField var languageTag: String? = null
    @JvmField var deviceDetails: DeviceDetails? = null
    @JvmField var screenInfo: Any? = null
    @JvmField var appDetails: AppDetails? = null
    @JvmField var sdkDetails: SdkDetails? = null
}

/** A consent error, with its code (3: the app is not set up for the service). */
class ConsentException(@JvmField val code: Int, message: String) : Exception(message)

/** A display cutout's bounds. */
class CutoutRect {
    /**
     * All bounds start at 0, an empty rectangle at the origin.
     */
    @JvmField var left = 0
    @JvmField var right = 0
    @JvmField var top = 0
    @JvmField var bottom = 0
}

/**
 * Geography overrides plus a flag for previewing debug messages.
 */
enum class DebugFlag { GEO_OVERRIDE_EEA, GEO_OVERRIDE_NON_EEA, GEO_OVERRIDE_REGULATED_US_STATE, GEO_OVERRIDE_OTHER, PREVIEWING_DEBUG_MESSAGES }

/** The consent values the app keeps. */
class InfoStore(private val preferences: SharedPreferences) {
    /**
     * Returns every stored value, whatever its type. Callers must not modify the returned map.
     */
    fun readAll(): Map<String, *> = preferences.all
}

/** Given the activity and the consent form once the form can be shown. */
fun interface ActivityCallback {
    /**
     * Receives the activity the consent form is shown over, together with the form.
     */
    fun call(activity: HostActivity, form: FormCallback)
}
