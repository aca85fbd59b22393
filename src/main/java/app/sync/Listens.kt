package app.sync

import app.callbacks.CallbackBox
import app.tasks2.ListenHook

/** What a listen is for: a database path and the query's parameters. */
data class QueryKey(val path: List<*>, val params: Map<*, *>)

/** A listen held by the connection: told of the result through [callback], under [tag] if the query has one. */
class ListenRequest(@JvmField val callback: CallbackBox, val query: QueryKey, val tag: Long?, @JvmField val hashHook: ListenHook)
