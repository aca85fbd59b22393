// Stand-in for the Play services app set ID client (Play services are a host that can't be had
// here): no Play services on this device, so each lookup fails and callers fall back to their store.
package app.channel.handlers

import android.content.Context
import availability.ApiAvailability
import tasks.PendingTask

class LocalAppSetIdClient(context: Context, availability: ApiAvailability) {
    fun getAppSetIdInfo(): PendingTask = PendingTask.forException(IllegalStateException("Google Play services are not available"))
}
