package tasks

/** A task that completes once, with a result, and then tells its completion listeners. */
class TaskResult {
    private val listeners = ArrayList<CompletionListener>()
    var isComplete = false
        private set
    var result: Any? = null
        private set

    @Synchronized
    fun setResult(value: Any?) {
        result = value
        isComplete = true
        listeners.forEach { it.onComplete(this) }
    }

    @Synchronized
    fun addOnCompleteListener(listener: CompletionListener) {
        if (isComplete) listener.onComplete(this) else listeners.add(listener)
    }
}

interface CompletionListener {
    fun onComplete(task: TaskResult)
}
