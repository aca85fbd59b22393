package collect

/** A list that does not change. */
class ImmutableSeq private constructor(items: List<Any?>) : List<Any?> by items {
    companion object {
        @JvmStatic
        fun copyOf(items: Collection<*>?) = ImmutableSeq(ArrayList(items!!))
    }
}

/** Collects the items of an [ImmutableSeq]. */
class SeqBuilder {
    private val items = ArrayList<Any?>()

    fun add(item: Any?) = apply { items.add(item) }

    fun build() = ImmutableSeq.copyOf(items)
}

typealias ArraySeq = ImmutableSeq
