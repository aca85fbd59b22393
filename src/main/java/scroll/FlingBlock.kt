package scroll

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.animateDecay
import app.support.TaggedHolder
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope

/**
 * A fling of the behavior's decay from a velocity: each frame scrolls by the decay's step, and the
 * fling stops once a step is not consumed. Gives the velocity left.
 */
class FlingBlock(private val velocity: Float, private val behavior: TaggedHolder, private val scope: ScrollScope, completion: Continuation<*>?) :
    (CoroutineScope, Continuation<Any?>) -> Any? {

    override fun invoke(coroutineScope: CoroutineScope, continuation: Continuation<Any?>): Any? =
        suspend { fling() }.startCoroutineUninterceptedOrReturn(continuation)

    private suspend fun fling(): Float {
        // A velocity of magnitude 1 or less is returned unchanged, with no animation.
        if (abs(velocity) <= 1f) {
            return velocity
        }
        var velocityLeft = velocity
        // Starts at 0 like the animation, so each frame's delta is the distance since the last
        // frame.
        var lastValue = 0f
        @Suppress("UNCHECKED_CAST")
        AnimationState(0f, velocity).animateDecay(behavior.first as DecayAnimationSpec<Float>) {
            val delta = value - lastValue
            val consumed = scope.scrollBy(delta)
            lastValue = value
            velocityLeft = this.velocity
            // More than half a pixel not consumed ends the fling: a delta of 10 with 9 consumed
            // stops it, and 9.6 consumed does not.
            if (abs(delta - consumed) > 0.5f) {
                cancelAnimation()
            }
        }
        return velocityLeft
    }
}
