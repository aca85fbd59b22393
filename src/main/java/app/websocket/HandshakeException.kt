package app.websocket

/** A WebSocket opening handshake that failed. */
class HandshakeException(message: String) : Exception(message)
