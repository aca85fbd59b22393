package app.sheet

import android.window.BackEvent
import android.window.OnBackAnimationCallback
import kotlinx.coroutines.launch

/**
 * A sheet's back callback from API 34 on: the back gesture's progress goes to the sheet's
 * animatable, in the sheet's scope; a cancelled gesture sets it back to 0.
 */
object Api34Callbacks {
    @JvmStatic
    fun create(onBack: () -> Any?, progress: n0.d_2, scope: ub.c_2): Any = object : OnBackAnimationCallback {
        override fun onBackStarted(backEvent: BackEvent) = follow(backEvent.progress)

        override fun onBackProgressed(backEvent: BackEvent) = follow(backEvent.progress)

        // Only a finished gesture runs onBack; the progress is left where the gesture put it.
        override fun onBackInvoked() {
            onBack()
        }

        override fun onBackCancelled() = follow(0f)

        // Each event launches its own snap in scope; the gesture's progress runs from 0 to 1.
        private fun follow(value: Float) {
            scope.launch { progress.animatable.snapTo(value) }
        }
    }
}
