package request

/** The headers that each request starts with. */
class HeaderStore {
    @JvmField
    val headers = LinkedHashMap<String, String>()

    /**
     * A copy in insertion order; later changes to headers do not show in it.
     */
    fun toMap(): Map<String, String> = LinkedHashMap(headers)
}

/** A request with its own headers, and its state once built. */
class Request(@JvmField val headers: Map<*, *>) {
    @JvmField
    var state: RequestState? = null
}

/** The state of one request. */
class RequestState
