package motion

/**
 * How an [Animatable] gets from its value to a target: the animation's curve and timing. Compose
 * animation-core's AnimationSpec.
 */
typealias AnimationSpec<T> = androidx.compose.animation.core.AnimationSpec<T>
