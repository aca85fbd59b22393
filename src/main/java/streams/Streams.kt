/*
 * Closes a resource, skipping a null one and ignoring any IOException from close.
 */
package streams

import java.io.Closeable
import java.io.IOException

object Streams {
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        // Only IOException is swallowed; other exceptions from close still propagate.
        try {
            closeable?.close()
        } catch (e: IOException) {
        }
    }
}
