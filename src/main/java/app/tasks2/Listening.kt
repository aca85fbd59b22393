package app.tasks2

import android.util.Log
import app.query.QueryDescriptor

typealias NodePath = database.NodePath

/** A query's tag, sent with the listens of queries that filter. */
class ListenTag(val id: Long)

/** A hook a listen is made with: how its data is hashed, or what to do once it completes. */
interface ListenHook

/** Starts and stops the server's listens. */
interface ListenHandler {
    /**
     * tag is null for queries that don't filter.
     */
    fun listen(query: QueryDescriptor, tag: ListenTag?, hashHook: ListenHook, completionHook: ListenHook)

    fun unlisten(query: QueryDescriptor)
}

/** A database's sync state, over its connection to the server. */
class SyncManager(@JvmField val connection: ServerConnection)

/** Logs a database component's debug lines under [tag], when that tag logs them. */
class DbLogger(private val tag: String) {
    /**
     * Checked first, so debug lines can be skipped before they are built.
     */
    fun isDebugEnabled() = Log.isLoggable(tag, Log.DEBUG)

    fun debug(message: String, error: Throwable?) {
        // error may be null; then the message is logged alone.
        Log.d(tag, message, error)
    }
}
