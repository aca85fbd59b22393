package app.firebase

typealias AppInstance = FirebaseApp

/** A Firebase app's options, under the names the Dart side reads them by. */
class AppOptions(
    appId: String?,
    apiKey: String?,
    databaseUrl: String?,
    trackingId: String?,
    messagingSenderId: String?,
    storageBucket: String?,
    projectId: String?,
) : HashMap<String, Any?>(
    mapOf(
        "apiKey" to apiKey, "appId" to appId, "messagingSenderId" to messagingSenderId, "projectId" to projectId,
        "databaseURL" to databaseUrl, "storageBucket" to storageBucket, "trackingId" to trackingId,
    ),
)
