package app.dispatch

import androidx.concurrent.futures.CallbackToFutureAdapter

/** A camera use case: the class named in its options. */
class CaptureTarget

/** A camera capture session, and the future its release completes. */
class SessionHandle(@JvmField val releaseFuture: CallbackToFutureAdapter.Completer<Any?>) {
    @JvmField
    var released = false

    /**
     * Only sets the flag. releaseFuture is not completed here.
     */
    fun release() {
        released = true
    }
}
