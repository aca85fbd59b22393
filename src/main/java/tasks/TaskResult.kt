package tasks

/** A task that completes once, with a result, and then tells its completion listeners. */
class TaskResult {
    private val listeners = ArrayList<CompletionListener>()
    var isComplete = false
        private set
    var result: Any? = null
        private set

    fun setResult(value: Any?) {
        synchronized(this) {
            result = value
            isComplete = true
        }
        listeners.forEach { it.onComplete(this) }
    }

    /** The listener is told at once when the task is already complete. */
    fun addOnCompleteListener(listener: CompletionListener) {
        synchronized(this) {
            if (!isComplete) {
                listeners.add(listener)
                return
            }
        }
        listener.onComplete(this)
    }
}
