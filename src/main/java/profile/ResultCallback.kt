package profile

import java.io.Serializable

/** Told how installing the app's baseline profile went. */
interface ResultCallback {
    /**
     * data may be null.
     */
    fun onInstallResult(code: Int, data: Serializable?)

    fun logCompressedProfile()
}
