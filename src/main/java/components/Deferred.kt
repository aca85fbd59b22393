package components

import app.channel.handlers.DispatchHandler
import sessions.DeferredHandler

/** A component that is available: each handler is told of its provider. */
class Deferred(private val provider: DispatchHandler) {
    fun whenAvailable(handler: DeferredHandler) = handler.handle(provider)
}
