package camera

import core.ZoomState

/** A copy of a camera's zoom state. */
class ZoomStateValue(@JvmField val ratio: Float) {
    companion object {
        /**
         * Takes only the ratio; later changes to the state don't reach the copy.
         */
        @JvmStatic
        fun copyOf(state: ZoomState) = ZoomStateValue(state.ratio)
    }
}

/** Told once a screen flash is lit. */
fun interface ScreenFlashListener {
    fun onCompleted()
}
