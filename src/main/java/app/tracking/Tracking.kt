package app.tracking

/** A query the database keeps data for: when it was last used, whether its data is complete and whether it is listened to. */
data class TrackedQuery(val id: Long, val query: Any, val lastUse: Long, val complete: Boolean, val active: Boolean)

/** The tracked queries kept, by id. */
class QueryTracker {
    @JvmField
    val saved = LinkedHashMap<Long, TrackedQuery>()

    fun save(query: TrackedQuery) {
        // A query whose id is already saved replaces the old one but keeps its place in the order.
        saved[query.id] = query
    }
}
