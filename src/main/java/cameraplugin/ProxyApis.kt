package cameraplugin

import android.hardware.camera2.CaptureRequest
import java.util.Collections

/** The proxy APIs: each creates objects for the Dart side through [registrar]. */
class CameraProxyApi(@JvmField val registrar: ProxyApiRegistrar)

class CaptureProxyApi(@JvmField val registrar: ProxyApiRegistrar)

class SelectionProxyApi(@JvmField val registrar: ProxyApiRegistrar) {
    companion object {
        /** Capture request options from keys and values; a null value leaves its key unset. */
        @JvmStatic
        fun createCaptureOptions(options: Map<*, *>): Map<CaptureRequest.Key<*>, Any> {
            // LinkedHashMap keeps the caller's key order in the result.
            val set = LinkedHashMap<CaptureRequest.Key<*>, Any>()
            for ((key, value) in options) {
                if (value != null) {
                    // Every key must be a CaptureRequest.Key, or this cast throws
                    // ClassCastException.
                    set[key as CaptureRequest.Key<*>] = value
                }
            }
            // Callers get a read-only view; any change throws UnsupportedOperationException.
            return Collections.unmodifiableMap(set)
        }
    }
}

/** The Android side of objects that the Dart side implements: each calls back through its API. */
class CameraProxyInstance(@JvmField val api: CameraProxyApi)

class CaptureProxyInstance(@JvmField val api: CaptureProxyApi)

class SelectionProxyInstance(@JvmField val api: SelectionProxyApi)
