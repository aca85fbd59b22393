package app.firebasecore

/** The answer to initializeApp: the app's name, options, data collection and plugin constants. */
class InitializeAppResponse {
    @JvmField var name: String? = null
    @JvmField var options: Map<String, Any?>? = null
    @JvmField var isAutomaticDataCollectionEnabled = false
    @JvmField var pluginConstants: Map<*, *>? = null
}

object FirebaseCorePlugin {
    /** The options the Dart side is sent: those that are set. */
    @JvmStatic
    fun optionsFromFirebaseConfig(options: Map<String, Any?>) = options.filterValues { it != null }
}
