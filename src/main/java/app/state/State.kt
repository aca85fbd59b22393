package app.state

/** The key of a state in a [StateStore]. */
class StateKey

/** A stored state; [refreshes] counts the times its store refreshed it. */
class StateValue {
    @JvmField
    var refreshes = 0
}

/** States by key, guarded by [lock]. */
class StateStore {
    @JvmField
    val lock = Any()

    @JvmField
    val map = HashMap<StateKey, StateValue?>()

    fun update(value: StateValue?) {
        // Null is skipped; update neither takes lock nor reads map.
        if (value != null) value.refreshes++
    }
}
