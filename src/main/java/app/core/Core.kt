/*
 * Local names for the core plugin and its initializeApp response, and the options message whose
 * fields stay null until set.
 */
package app.core

typealias CorePlugin = app.firebasecore.FirebaseCorePlugin

typealias InitializeAppResult = app.firebasecore.InitializeAppResponse

/** The options the Dart side initializes a Firebase app with. */
class CoreOptionsMessage {
    @JvmField var apiKey: String? = null
    @JvmField var appId: String? = null
    @JvmField var databaseUrl: String? = null
    @JvmField var messagingSenderId: String? = null
    @JvmField var projectId: String? = null
    @JvmField var storageBucket: String? = null
    @JvmField var trackingId: String? = null
    /**
     * AppOptions has no entry for this; FirebaseCorePlugin keeps auth domains by app name instead.
     */
    @JvmField var authDomain: String? = null
}
