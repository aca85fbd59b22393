package app.audio

import java.util.concurrent.Executor

/** An audio input whose work runs in order on [executor]. */
class AudioSource(@JvmField val executor: Executor) {
    @JvmField
    var released = false

    /** 0 configured, 1 started, 2 released. */
    @JvmField var state: Any? = 0
    @JvmField var callbackExecutor: Executor? = null
    @JvmField var audioSourceCallback: app.audiocallbacks.AudioSourceCallback? = null
}
