package stream

import errors.SourceException
import java.io.IOException
import loader.Loader

/** A media source: its loader, and the error it met, kept until it is rethrown. */
class StreamSource(@JvmField val loader: Loader) {
    /**
     * Null until an error is met; kept here so it can be rethrown later.
     */
    @JvmField
    var pendingError: SourceException? = null
}

/** A download that completes, or fails with an error told to its [listener]. */
class StreamTask(@JvmField val listener: Listener) {
    @JvmField
    var completed = false

    fun complete() {
        // Only marks completion; the listener is not called here.
        completed = true
    }

    fun interface Listener {
        fun onFailure(error: IOException)
    }
}
