package posting

import stats.CodecStats

/** A renderer event for a dispatcher's listener; kind 28: the renderer was disabled, with its counters. */
class PostedTask(private val kind: Int, private val dispatcher: Any?, private val arg: Any?) : Runnable {
    override fun run() {
        // Only kind 28 does anything; other kinds do nothing. The casts throw if dispatcher or arg
        // has another type.
        if (kind == 28) {
            ((dispatcher as app.bridge.MultiTypeHandler).payload as RendererListener).onDisabled(arg as CodecStats)
        }
    }
}

/** Told of a renderer's events. */
fun interface RendererListener {
    fun onDisabled(counters: CodecStats)
}
