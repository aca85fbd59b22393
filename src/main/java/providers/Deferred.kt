package providers

/** A component's value that may come later; its handlers are told once it is there. */
class Deferred {
    @JvmField
    var value: Any? = null
    private val handlers = ArrayList<Handler>()
    private var available = false

    fun whenAvailable(handler: Handler) {
        if (available) handler.handle(this) else handlers.add(handler)
    }

    /** Makes [value] available to each handler. */
    fun provide(value: Any?) {
        this.value = value
        available = true
        handlers.forEach { it.handle(this) }
        handlers.clear()
    }

    fun interface Handler {
        fun handle(provider: Deferred)
    }
}
