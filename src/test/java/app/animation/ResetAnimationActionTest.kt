package app.animation

import kotlinx.coroutines.runBlocking
import motion.Animatable
import motion.AnimationSpec
import org.junit.Assert.assertEquals
import org.junit.Test

class ResetAnimationActionTest {
    @Test
    fun animatesTheHeldAnimatableBackToZero() {
        val animatable = Animatable<Float, Any>(0.6f)
        runBlocking { ResetAnimationAction(AnimationHolder(animatable), object : AnimationSpec<Float> {}).execute() }
        assertEquals(0f, animatable.value, 0f)
    }
}
