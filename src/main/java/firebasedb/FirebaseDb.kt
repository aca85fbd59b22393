package firebasedb

import android.util.Log
import app.channel.handlers.StyleBuilder
import dberrors.DbError
import listeners.ListenerScope
import view.QueryParams

typealias Path = database.NodePath

/** A write and the listener (a CompletionListener, or null) told how it ended. */
class WriteRequest(@JvmField val path: Path, @JvmField val onComplete: Any?)

fun interface RequestResultCallback {
    fun onRequestResult(code: String?, message: String?)
}

/** Told how a write ended: error is null for success. */
fun interface CompletionListener {
    fun onComplete(error: DbError?, path: Path)
}

/** The database's events go to [eventTarget]. */
class DatabaseContext(@JvmField val eventTarget: Any?) {
    /**
     * A new StyleBuilder on every call, named by component.
     */
    fun getLogger(component: String): Any = StyleBuilder(component)
}

/** A database repository: the outcomes of its writes, and the listeners registered on its queries. */
class Repository {
    /**
     * Keyed by QueryParams, which needs equals and hashCode to find its listeners.
     */
    @JvmField val listeners = HashMap<QueryParams, ListenerScope>()

    /** Runs [task] on the repository's run loop: here, the posting thread. */
    fun post(task: Runnable) = task.run()

    companion object {
        /** A null status code is success. */
        @JvmStatic
        fun errorFromStatus(code: String?, message: String?) = code?.let { DbError(it, message) }

        /** Stale data and cancelled writes are expected; other failures are logged. */
        @JvmStatic
        fun warnIfWriteFailed(repository: Repository, operation: String, path: Path, error: DbError?) {
            // Compared by code string: only "datastale" and "write_canceled" stay silent.
            if (error != null && error.code != "datastale" && error.code != "write_canceled") {
                Log.w("RepoOperation", "$operation at $path failed: $error")
            }
        }

        // The listener must be a CompletionListener or null; any other type throws
        // ClassCastException.
        @JvmStatic
        fun callOnComplete(repository: Repository, listener: Any?, path: Path, error: DbError?) {
            (listener as CompletionListener?)?.onComplete(error, path)
        }
    }
}
