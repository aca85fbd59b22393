package sessions

/** A session whose pending items are fixed by [prepare]. */
class Session(private val sources: List<Any?>) {
    @JvmField
    var state = State(emptyList())

    fun prepare() {
        // A copy taken now; later changes to sources do not reach this state.
        state = State(sources.toList())
    }

    class State(@JvmField val items: List<Any?>)
}
