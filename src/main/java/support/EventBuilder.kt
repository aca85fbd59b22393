/*
 * Collects an event's fields in mutable properties, then turns them into an EventRecord for the
 * transport.
 */
package support

import runtime.EncodedPayload

/** An event as the transport keeps it, built by EventBuilder. */
class EventRecord(
    @JvmField val transportName: String,
    @JvmField val payload: EncodedPayload,
    @JvmField val code: Int?,
    @JvmField val eventMillis: Long,
    @JvmField val uptimeMillis: Long,
    @JvmField val metadata: Map<*, *>,
)

class EventBuilder {
    var metadata: HashMap<Any?, Any?>? = null
    var eventMillis = 0L
    var uptimeMillis = 0L
    var transportName: String? = null
    var payload: EncodedPayload? = null
    var code: Int? = null

    /**
     * Transport name, payload and metadata must be set first or build throws; code may stay null,
     * and the times default to 0.
     */
    fun build() = EventRecord(transportName!!, payload!!, code, eventMillis, uptimeMillis, metadata!!)
}
