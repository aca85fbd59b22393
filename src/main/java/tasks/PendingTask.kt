package tasks

/** A finished task: its result, or the failure that ended it. */
class PendingTask private constructor(private val value: Any?, private val error: Exception?) {

    fun isSuccessful(): Boolean = error == null

    fun failure(): Exception? = error

    fun result(): Any? {
        if (error != null) {
            throw IllegalStateException("The task failed", error)
        }
        return value
    }

    companion object {
        @JvmStatic
        fun succeeded(value: Any?) = PendingTask(value, null)

        @JvmStatic
        fun failed(error: Exception) = PendingTask(null, error)
    }
}
