package app.audio

import java.util.concurrent.Executor

/** An audio input whose work runs in order on [executor]. */
class AudioSource(@JvmField val executor: Executor) {
    @JvmField
    var released = false
}
