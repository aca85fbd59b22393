package observers

/** Follows a tracked state for its [callback], which is told each new state. */
class StateObserver(@JvmField var callback: Callback?) {
    @JvmField var currentValue: Any? = null

    fun interface Callback {
        fun onStateChanged(state: Any?)
    }

    fun notifyChange(callback: Callback?, state: Any?) {
        // This tells the callback passed in, not the field; a null callback is skipped.
        callback?.onStateChanged(state)
    }
}
