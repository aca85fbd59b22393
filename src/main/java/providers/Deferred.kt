package providers

/** A component's value that may come later: get gives it, or null; its handlers are handed it once it is there. */
class Deferred : app.inject.Provider {
    @JvmField
    var value: Any? = null
    private val handlers = ArrayList<Handler<Any?>>()
    /**
     * Set once provide has run. From then on, new handlers are called at once instead of being
     * queued.
     */
    private var available = false

    fun whenAvailable(handler: Handler<*>) {
        @Suppress("UNCHECKED_CAST")
        val taker = handler as Handler<Any?>
        // Before provide, the handler waits in the list; after it, the handler gets the current
        // value directly.
        if (available) taker.handle(value) else handlers.add(taker)
    }

    /**
     * Null until provide, unless value was set directly.
     */
    override fun get(): Any? = value

    /** Makes [value] available to each handler. */
    fun provide(value: Any?) {
        this.value = value
        // Set before the handlers run, so a handler registered from inside one is called at once
        // rather than added to the list being walked.
        available = true
        handlers.forEach { it.handle(value) }
        // Cleared so each queued handler runs once. A second provide changes value and get, but
        // calls no handler.
        handlers.clear()
    }

    fun interface Handler<T> {
        fun handle(provider: T)
    }
}
