package app.sensitive

/** The "flutter/sensitivecontent" channel's calls go to [delegate] (a SensitivityController) while one is set. */
class SensitiveChannelState {
    @JvmField
    var delegate: Any? = null
}

/** Reads and sets how sensitive the shown content is: 0 auto, 1 sensitive, 2 not sensitive. */
interface SensitivityController {
    fun currentSensitivity(): Int

    /**
     * index takes the same values currentSensitivity returns.
     */
    fun applySensitivity(index: Int)
}
