package app.animation

import kotlinx.coroutines.runBlocking
import motion.Animatable
import motion.AnimationSpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class FloatAnimationActionTest {
    private val spec = object : AnimationSpec<Float> {}

    @Test
    fun animatesTheHeldAnimatableToTheTarget() {
        val animatable = Animatable<Float, Any>(0f)
        runBlocking { FloatAnimationAction(AnimationHolder(animatable), 0.75f, spec).execute() }
        assertEquals(0.75f, animatable.value, 0f)
    }

    @Test
    fun failsWhenTheHolderHoldsNoAnimatable() {
        assertThrows(ClassCastException::class.java) {
            runBlocking { FloatAnimationAction(AnimationHolder("not animatable"), 1f, spec).execute() }
        }
    }
}
