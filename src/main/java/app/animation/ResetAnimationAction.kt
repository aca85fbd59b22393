/*
 * Animates the holder's animatable back to 0.0 with the given spec, suspending until animateTo
 * returns.
 */
package app.animation

import motion.Animatable
import motion.AnimationSpec

class ResetAnimationAction(
    private val holder: AnimationHolder,
    private val spec: AnimationSpec<Float>
) {

    suspend fun execute() {
        (holder.animatable as Animatable<Float, *>).animateTo(0.0f, spec)
    }
}
