package app.animation

/**
 * Holds the Animatable that the animation actions drive.
 */
class AnimationHolder(@JvmField val animatable: Any)
