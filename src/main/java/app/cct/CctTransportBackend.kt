package app.cct

import app.transport.EventTransport

/** The backend that uploads events to the collection server; decorating stamps the event for it. */
class CctTransportBackend {
    /**
     * A null event is still decorated, with a null payload.
     */
    fun decorate(event: EventTransport?) = EventTransport(mapOf("backend" to "cct", "event" to event?.payload))
}
