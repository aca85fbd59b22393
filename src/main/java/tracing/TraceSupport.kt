package tracing

import android.os.Build

/** What tracing checks before it traces: the platform's API level. */
object TraceSupport {
    /**
     * Read once when the object loads; the API level can't change at runtime.
     */
    @JvmField val version = Build.VERSION.SDK_INT
}
