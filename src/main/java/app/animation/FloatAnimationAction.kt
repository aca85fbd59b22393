/*
 * Suspends while the holder's animatable moves to one fixed target with the given spec; execute
 * first casts it to Animatable<Float, *>.
 */
package app.animation

import motion.Animatable
import motion.AnimationSpec

class FloatAnimationAction(
    private val holder: AnimationHolder,
    private val target: Float,
    private val spec: AnimationSpec<Float>
) {
    suspend fun execute() {
        val animatable = holder.animatable as Animatable<Float, *>
        animatable.animateTo(target, spec)
    }
}
