// Stand-in for the realtime database's connection to its server (a remote server: no network here).
// It holds the listens as the client does, and keeps what it would send.
package app.tasks2

import app.sync.ListenRequest
import app.sync.QueryKey

class ServerConnection(@JvmField val logger: DbLogger) {
    @JvmField
    var connected = false

    @JvmField
    val listens = HashMap<QueryKey, ListenRequest>()

    /** The listens and actions sent, in order. */
    @JvmField
    val sent = ArrayList<Any>()

    @JvmField
    var idleChecks = 0

    fun isConnected() = connected

    fun removeListen(query: QueryKey) = listens.remove(query)

    fun sendListen(request: ListenRequest) {
        sent.add(request)
    }

    /**
     * onComplete never runs; the real connection calls it once answered.
     */
    fun sendAction(action: String, isSensitive: Boolean, body: Map<*, *>, onComplete: Any?) {
        sent.add(action to body)
    }

    fun doIdleCheck() {
        idleChecks++
    }
}
