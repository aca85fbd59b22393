package ranges

/** The numbers from first to at most last by step; last is the last of them that is reached. */
class StepRange(first: Int, last: Int, step: Int) {
    /**
     * For first 0, last 10 and step 3 this is 9. A step of 0 throws IllegalArgumentException.
     */
    @JvmField val last = IntProgression.fromClosedRange(first, last, step).last
}
