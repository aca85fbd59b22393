package app.remoteconfigplugin

import app.remoteconfig.FirebaseRemoteConfig

/**
 * parseParameters keeps the keys and wraps each value, for example {"a": 1} becomes {"a":
 * {"value": 1}}.
 */
object RemoteConfigPlugin {
    /** The instance's properties sent with its values. */
    @JvmStatic
    fun getConfigProperties(remoteConfig: FirebaseRemoteConfig): Map<String, Any?> = mapOf("customSignals" to remoteConfig.customSignals)

    /** Each parameter as the Dart side reads it: its value. */
    @JvmStatic
    fun parseParameters(values: Map<String, Any?>) = values.mapValues { mapOf("value" to it.value) }
}
