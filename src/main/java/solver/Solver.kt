package solver

class GoalRow

/** A solver variable: its name and its nine strength values. */
class SolverVariable(@JvmField val name: String) {
    /**
     * One float per strength, all zero at the start.
     */
    @JvmField
    val strengthVector = FloatArray(9)

    override fun toString() = name
}
