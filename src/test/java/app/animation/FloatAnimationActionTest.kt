/*
 * Tests FloatAnimationAction on the FrameSteps clock. It should animate the holder's Animatable to
 * its target along a 400 ms linear tween, and fail with ClassCastException when the holder holds
 * something else.
 */
package app.animation

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import kotlinx.coroutines.runBlocking
import androidx.compose.animation.core.Animatable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class FloatAnimationActionTest {
    private val spec = tween<Float>(400, easing = LinearEasing)

    @Test
    fun animatesTheHeldAnimatableAlongTheSpecToTheTarget() {
        val animatable = Animatable(0f)
        val frames = FrameSteps(animatable)
        // Frames come 100 ms apart, so the 400 ms tween spans several frames and shows a value
        // between the ends.
        runBlocking(frames) { FloatAnimationAction(AnimationHolder(animatable), 0.8f, spec).execute() }
        assertEquals(0.8f, animatable.value, 0f)
        assertTrue(frames.values.any { it > 0.1f && it < 0.7f })
    }

    @Test
    fun failsWhenTheHolderHoldsNoAnimatable() {
        assertThrows(ClassCastException::class.java) {
            runBlocking { FloatAnimationAction(AnimationHolder("not animatable"), 1f, spec).execute() }
        }
    }
}
