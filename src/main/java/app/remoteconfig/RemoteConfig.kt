package app.remoteconfig

import java.util.concurrent.Executor

/** Remote Config: the values last fetched, and the custom signals set, on [executor]. */
class FirebaseRemoteConfig(@JvmField val executor: Executor, private val values: Map<String, Any?>) {
    /**
     * Empty until signals are set; keys and values may be null.
     */
    @JvmField var customSignals: Map<String?, String?> = emptyMap()

    /**
     * Returns the map as held, not a copy.
     */
    fun getAll() = values
}

/** Remote Config's component: its default instance. */
class RemoteConfigComponent(private val default: FirebaseRemoteConfig) {
    fun getDefault() = default
}
