package concurrent

import android.util.Log
import app.channel.handlers.DispatchHandler
import java.io.EOFException
import sessions.SessionWorker
import transport.Frame

typealias FutureCallback = com.google.common.util.concurrent.FutureCallback<Any?>

/** Kind 3: a websocket failure ([payload]) on the connection that [target] serves, which closes it. */
class IndexedTask(private val kind: Int, private val target: Any, private val payload: Any?, flag: Boolean) : Runnable {
    override fun run() {
        val error = payload as Frame
        Log.d("WebSocket", if (error.cause is EOFException) "WebSocket reached EOF." else "WebSocket error.", error)
        ((target as DispatchHandler).secondary as SessionWorker).closed = true
    }
}
