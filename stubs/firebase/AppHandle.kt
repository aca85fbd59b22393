// Stand-in for the Firebase app (the Firebase SDK's core, not here): its context and name, the
// name keying what the app persists. It is never deleted.
package firebase

import android.content.Context

class AppHandle(@JvmField val context: Context, private val name: String) {
    fun checkNotDeleted() {}

    fun getPersistenceKey(): String = name
}
