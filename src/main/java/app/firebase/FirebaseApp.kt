package app.firebase

/** A Firebase app: its name, options, data collection default and components by class. */
class FirebaseApp(@JvmField val name: String?, @JvmField val options: Map<String, Any?>, private val dataCollection: Boolean) {
    @JvmField var deleted = false
    @JvmField val components = HashMap<Class<*>, Any>()

    fun checkNotDeleted() = check(!deleted) { "FirebaseApp was deleted" }

    fun isDataCollectionDefaultEnabled() = dataCollection

    fun get(type: Class<*>) = components[type]
}
