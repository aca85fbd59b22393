package app.sheet

import androidx.compose.animation.core.FastOutSlowInEasing
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class SheetDefaultsTest {
    @Test
    fun animationSpecIsA300MillisecondTween() {
        val spec = SheetDefaults.animationSpec.spec
        assertEquals(300, spec.durationMillis)
        assertEquals(0, spec.delay)
        assertSame(FastOutSlowInEasing, spec.easing)
    }
}
