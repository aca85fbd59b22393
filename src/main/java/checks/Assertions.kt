package checks

object Assertions {
    /** An int-coded value of 0 stands for null. */
    fun validate(value: Int) {
        // Zero throws NullPointerException; every other value passes.
        if (value == 0) {
            throw NullPointerException()
        }
    }
}
