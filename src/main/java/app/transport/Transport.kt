package app.transport

/** Where transport events go: the backend by its name. */
class TransportContext(@JvmField val backendName: String)

/** An event to send through a transport backend. */
class EventTransport(@JvmField val payload: Any?)
