package app.firebasecore

import android.content.Context

/** The answer to initializeApp: the app's name, options, data collection and plugin constants. */
class InitializeAppResponse {
    @JvmField var name: String? = null
    @JvmField var options: Map<String, Any?>? = null
    @JvmField var isAutomaticDataCollectionEnabled = false
    @JvmField var pluginConstants: Map<*, *>? = null
}

/** The Firebase core plugin, on its app's [context]. */
class FirebaseCorePlugin(@JvmField val context: Context) {
    companion object {
        /** The auth domain set for each app, by app name. */
        @JvmField
        val customAuthDomains = HashMap<String, String>()

        /** The options the Dart side is sent: those that are set. */
        @JvmStatic
        fun optionsFromFirebaseConfig(options: Map<String, Any?>) = options.filterValues { it != null }
    }
}
