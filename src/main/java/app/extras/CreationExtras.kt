package app.extras

/** Extra values a view model is created with, by key. */
open class CreationExtras {
    @JvmField
    val map: MutableMap<Any, Any?> = LinkedHashMap()
}

/** Extras that start as a copy of [initial]. */
class MutableCreationExtras(initial: CreationExtras) : CreationExtras() {
    init {
        // A shallow copy. Later changes to initial do not show here, and the values themselves are
        // shared.
        map.putAll(initial.map)
    }
}
