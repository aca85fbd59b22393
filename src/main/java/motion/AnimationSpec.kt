package motion

/**
 * How an [Animatable] gets from its value to a target: the animation's curve and timing.
 */
interface AnimationSpec<T>
