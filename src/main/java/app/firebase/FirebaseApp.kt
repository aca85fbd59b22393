package app.firebase

import android.content.Context

/** A Firebase app: its name, options, data collection default and components by class. */
class FirebaseApp(@JvmField val name: String?, @JvmField val options: Map<String, Any?>, private val dataCollection: Boolean) {
    @JvmField var deleted = false
    @JvmField val components = HashMap<Class<*>, Any>()

    /**
     * Throws IllegalStateException once deleted is set.
     */
    fun checkNotDeleted() = check(!deleted) { "FirebaseApp was deleted" }

    fun isDataCollectionDefaultEnabled() = dataCollection

    fun get(type: Class<*>) = components[type]

    companion object {
        private val apps = HashMap<String, FirebaseApp>()

        /** A new app under [name], which no other app may have. */
        @JvmStatic
        fun initialize(context: Context, name: String, options: Map<String, Any?>): FirebaseApp = synchronized(apps) {
            // A taken name throws IllegalStateException.
            check(name !in apps) { "FirebaseApp name $name already exists!" }
            // Apps made here always have data collection enabled by default.
            FirebaseApp(name, options, true).also { apps[name] = it }
        }
    }
}
