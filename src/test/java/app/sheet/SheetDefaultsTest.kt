/*
 * Pins SheetDefaults' animation spec to a 300 ms tween with no delay and FastOutSlowIn easing. It
 * then runs the spec from 0 to 100 and checks that at 150 ms the value lies strictly between the
 * ends and at 300 ms it is exactly 100.
 */
package app.sheet

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TargetBasedAnimation
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.VectorConverter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class SheetDefaultsTest {
    @Test
    fun animationSpecIsA300MillisecondTween() {
        val spec = SheetDefaults.animationSpec.spec
        assertEquals(300, spec.durationMillis)
        assertEquals(0, spec.delay)
        assertSame(FastOutSlowInEasing, spec.easing)
        @Suppress("UNCHECKED_CAST")
        val animation = TargetBasedAnimation(spec as TweenSpec<Float>, Float.VectorConverter, 0f, 100f)
        // Animation time is in nanoseconds, so 150_000_000 is 150 ms, half the duration.
        val halfway = animation.getValueFromNanos(150_000_000L)
        assertTrue(halfway > 0f && halfway < 100f)
        assertEquals(100f, animation.getValueFromNanos(300_000_000L), 0f)
    }
}
