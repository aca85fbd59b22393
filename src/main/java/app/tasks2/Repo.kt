package app.tasks2

import async.ResultCallback
import connection.RequestQueue
import data.SyncRequest
import data.SyncResult
import dispatch.DatabaseQuery
import executor.SerialExecutor
import node.IndexedNode
import node.ValueNode
import persistence.SyncDatabase
import tasks.CompletionListener
import tasks.PendingTask
import view.SyncClient
import java.util.concurrent.Callable

/** A database: its sync tree over the persisted cache, its run loop and its server connection. */
class Repo(@JvmField val syncTree: SyncTree, @JvmField val context: RepoContext, @JvmField val connection: RequestQueue)

/** The client's view of the data, kept in [persistence] (a SyncDatabase). */
class SyncTree(@JvmField val persistence: Any?)

/**
 * Holds the run loop the database's tasks go to.
 */
class RepoContext(@JvmField val runLoop: RunLoop)

/** Where a database's tasks run, one at a time. */
class RunLoop(@JvmField val executor: SerialExecutor)

/** The persisted server value of a query, when the cache holds all of it; else null. */
class ServerCacheQuery(kind: Int, private val tree: SyncTree, private val spec: SyncClient) : Callable<Any?> {
    override fun call(): Any? {
        // Throws ClassCastException if persistence is not a SyncDatabase.
        val database = tree.persistence as SyncDatabase
        // A query not marked complete yields null even when stored has a value, so a partial cache
        // is never returned.
        return if (spec in database.complete) database.stored[spec] else null
    }
}

/** Marks a query active in the persisted cache. */
class QueryActivation(kind: Int, private val tree: SyncTree, private val spec: SyncClient) : Callable<Any?> {
    /**
     * Whatever add returns becomes the call's value.
     */
    override fun call(): Any? = (tree.persistence as SyncDatabase).active.add(spec)
}

/**
 * Told when a one-shot get is answered. Unless [source] is already set (by the cached fallback),
 * a server value sets it; a failure sets the cached value if there is one, else the failure.
 */
class GetCompletionListener(
    runner: TaskRunner,
    private val source: ResultCallback,
    private val cached: SyncResult,
    private val query: DatabaseQuery,
    private val repo: Repo,
) : CompletionListener {
    override fun onComplete(task: PendingTask) {
        // The first answer wins: a source already completed, by the cached fallback or otherwise,
        // is left as it is.
        if (source.task.isComplete) return
        val failure = task.failure()
        when {
            // With no failure, the server value is wrapped at the query's path and indexed before
            // it is set.
            failure == null -> source.setResult(SyncResult(SyncRequest(repo, query.path as NodePath), IndexedNode.from(ValueNode(task.result()))))
            // On failure a non-empty cached value is preferred to the error; only an empty cache
            // reports the failure.
            !cached.node.node.isEmpty() -> source.setResult(cached)
            else -> source.setException(failure)
        }
    }
}
