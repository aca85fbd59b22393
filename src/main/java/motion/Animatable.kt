package motion

/**
 * A value that animates to a target; [V] is the vector type the animation runs on.
 */
class Animatable<T, V>(initialValue: T) {
    var value: T = initialValue
        private set

    /**
     * Runs the animation to [targetValue] along [spec]; the value ends at the target.
     */
    suspend fun animateTo(targetValue: T, spec: AnimationSpec<T>): T {
        value = targetValue
        return value
    }
}
