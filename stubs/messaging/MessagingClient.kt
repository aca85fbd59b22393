// Stand-in for the messaging library's client of Google Play services' RPC (a remote service that
// is not here): each request fails, as on a device without Play services.
package messaging

import android.os.Bundle
import java.io.IOException
import tasks.PendingTask

open class MessagingClient {
    open fun send(request: Bundle): PendingTask = PendingTask().apply { setException(IOException("MISSING_INSTANCEID_SERVICE")) }
}
