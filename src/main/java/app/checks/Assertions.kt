package app.checks

object Assertions {
    @JvmStatic
    fun checkArgument(message: String, condition: Boolean) = require(condition) { message }

    @JvmStatic
    fun checkState(condition: Boolean) = check(condition)
}
