package connection

/**
 * The client's connection to the database server. Gets wait in [outstandingGets] by id until they
 * are answered; each is sent once the connection is Connected. [sent] is the wire: the ids of the
 * gets written to the server, in order.
 */
class RequestQueue {
    @JvmField var nextGetId = 0L
    @JvmField val outstandingGets = LinkedHashMap<Long, PendingRequest>()
    @JvmField var state = ConnectionState.Disconnected
    @JvmField val sent = ArrayList<Long>()

    fun sendGet(id: Long) {
        // Only a get that is still waiting goes on the wire; answered ids are dropped.
        if (outstandingGets.containsKey(id)) sent.add(id)
    }

    /** Connects, and sends the gets that waited. */
    fun onConnected() {
        state = ConnectionState.Connected
        // Gets are sent in the order they were added, because the map keeps insertion order.
        outstandingGets.keys.forEach(::sendGet)
    }

    /** The server's answer to get [id]: its status ("ok" or an error) and data. */
    fun onResponse(id: Long, status: String, data: Any?) {
        // An answer for an unknown or already answered id is ignored, but the idle check still
        // runs.
        outstandingGets.remove(id)?.handler?.onResponse(status, data)
        doIdleCheck()
    }

    /** A connection with nothing outstanding is closed. */
    fun doIdleCheck() {
        // The connection closes as soon as the last outstanding get is answered.
        if (outstandingGets.isEmpty()) state = ConnectionState.Disconnected
    }
}

enum class ConnectionState { Disconnected, Connected }

/** A get's request and the handler of its answer. */
class PendingRequest(@JvmField val request: HashMap<*, *>, @JvmField val handler: ResponseHandler)

/** Kind 0: completes [callback] with the data of an "ok" answer, else fails it with the status. */
class ResponseHandler(private val callback: async.ResultCallback, kind: Int) {
    fun onResponse(status: String, data: Any?) {
        // Any status other than "ok" fails the callback, using the status as the exception
        // message.
        if (status == "ok") callback.setResult(data) else callback.setException(IllegalStateException(status))
    }
}
