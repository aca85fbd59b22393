package firebaseplugin

/** The plugin's instances, by app name. */
object PluginState {
    /**
     * A plain HashMap, so it must not be changed from several threads at once.
     */
    @JvmField
    val instances = HashMap<String, Any>()
}

interface ValueResultCallback {
    fun success(result: Any?)

    fun error(error: Exception?)
}

interface VoidResultCallback {
    fun success()

    fun error(error: Exception?)
}
