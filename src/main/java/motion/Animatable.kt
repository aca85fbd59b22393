package motion

/**
 * A value that animates to a target; [V] is the vector type the animation runs on. Compose
 * animation-core's Animatable.
 */
typealias Animatable<T, V> = androidx.compose.animation.core.Animatable<T, V>
