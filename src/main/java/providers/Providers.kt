/*
 * Provider aliases, empty service config and dependency types, a handler-bound service, a
 * main-thread handler and a null check for provided values.
 */
package providers

import android.os.Handler
import android.os.Looper

typealias InstanceProvider = app.display.InstanceProvider

typealias Provider = app.inject.Provider

class ServiceConfig

class ServiceDependency

/** A service whose work runs on [handler]'s thread. */
class HandlerBoundService(@JvmField val config: ServiceConfig, @JvmField val handler: Handler, @JvmField val dependency: ServiceDependency)

object Handlers {
    /**
     * Each read builds a new Handler on the main looper, so callers never share one instance.
     */
    @JvmStatic
    val mainHandler: Handler
        get() = Handler(Looper.getMainLooper())
}

object Guards {
    @JvmStatic
    fun requireNonNull(value: Any?) {
        if (value == null) throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }
}
