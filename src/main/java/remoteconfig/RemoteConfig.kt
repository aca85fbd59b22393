package remoteconfig

import org.json.JSONArray
import org.json.JSONObject

/** A Remote Config template: its parameter values, its rollouts' metadata and its version. */
class ConfigContainer(@JvmField val configs: JSONObject, @JvmField val rolloutMetadata: JSONArray, @JvmField val templateVersion: Long)

/** Keeps one container, fetched earlier (null until there is one). */
class ConfigCacheClient(@Volatile private var container: ConfigContainer?) {
    /**
     * Returns null when no container was given.
     */
    fun getBlocking() = container
}
