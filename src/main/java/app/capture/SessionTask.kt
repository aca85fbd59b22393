package app.capture

import app.dispatch.RequestConfig

/** A capture session's task: its requests go to [processor]. */
class SessionTask(@JvmField val processor: RequestProcessor)

/** Takes requests until it is closed; a request submitted after that is refused. */
class RequestProcessor {
    @JvmField
    val submitted = ArrayList<Pair<RequestConfig?, Map<*, *>?>>()

    @JvmField
    var closed = false

    /**
     * A submit after close throws IllegalStateException; before that, each request is kept in
     * submission order.
     */
    fun submit(config: RequestConfig?, options: Map<*, *>?) {
        check(!closed) { "Processor is closed" }
        submitted.add(config to options)
    }
}
