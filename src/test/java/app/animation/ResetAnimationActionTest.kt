/*
 * Checks that ResetAnimationAction animates the held Animatable from 0.6 back to exactly 0.
 */
package app.animation

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import kotlinx.coroutines.runBlocking
import androidx.compose.animation.core.Animatable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ResetAnimationActionTest {
    @Test
    fun animatesTheHeldAnimatableAlongTheSpecBackToZero() {
        val animatable = Animatable(0.6f)
        val frames = FrameSteps(animatable)
        runBlocking(frames) {
            ResetAnimationAction(AnimationHolder(animatable), tween(400, easing = LinearEasing)).execute()
        }
        assertEquals(0f, animatable.value, 0f)
        // With frames 100 ms apart over a 400 ms tween, at least one frame sees a value strictly
        // between start and end.
        assertTrue(frames.values.any { it > 0.1f && it < 0.5f })
    }
}
