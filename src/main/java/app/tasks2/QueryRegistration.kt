package app.tasks2

import database.Snapshot
import dberrors.DbError
import firebasedb.Repository
import listeners.ListenerScope
import view.QueryParams

/** Told the data of a query, or the error that ended it. */
fun interface QueryListener {
    /**
     * A fun interface, so a lambda taking error, hasData and snapshot serves.
     */
    fun dispatch(error: DbError?, hasData: Boolean, snapshot: Snapshot?)
}

/** A listener registered on a query ([query], its wire parameters) for [scope]. */
class QueryRegistration(@JvmField val listener: QueryListener, @JvmField val scope: ListenerScope, @JvmField val query: Map<String, Any?>)

/** Takes the listener of [scope] off the query [params] of [repository]. */
class RemoveListenerTask(private val repository: Repository, private val scope: ListenerScope, private val params: QueryParams) : Runnable {
    override fun run() {
        // The removal is keyed by params and scope together.
        repository.listeners.remove(params, scope)
    }
}
