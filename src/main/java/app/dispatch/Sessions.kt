package app.dispatch

import futures.FutureCompleter

/** A camera use case: the class named in its options. */
class CaptureTarget

/** A camera capture session, and the future its release completes. */
class SessionHandle(@JvmField val releaseFuture: FutureCompleter) {
    @JvmField
    var released = false

    fun release() {
        released = true
    }
}
