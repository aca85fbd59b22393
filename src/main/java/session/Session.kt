package session

/** The error that put a DRM session in its error state. */
class SessionError(message: String?) : Exception(message)

/** Dispatches DRM session events to their listeners. */
class SessionListener
