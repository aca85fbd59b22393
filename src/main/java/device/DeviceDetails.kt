package device

import android.content.Context
import com.google.android.gms.internal.ads.He

/** The device's facts for a consent request: OS type, API level and model. */
class DeviceDetails() {
    @JvmField var osType = 0
    @JvmField var apiLevel = 0
    @JvmField var model: String? = null

    /**
     * Both secondary constructors leave every field at its default.
     */
    constructor(context: Context) : this()

    constructor(unused: Char, kind: Int) : this()

    /** The debug settings when the app gives none: no debug geography. */
    fun loadDebugSettings() = He(false, 0)
}
