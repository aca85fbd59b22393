package dispatch

import async.ResultCallback
import data.SyncResult
import view.SyncClient

/** A query at [path] (a database.NodePath) of [repo] (an app.tasks2.Repo). */
class DatabaseQuery(@JvmField val repo: Any?, @JvmField val path: Any?, private val spec: SyncClient) {
    fun getSpec(): SyncClient = spec
}

/** Kind 5: hands the cached [snapshot] to [callback] unless it is already set. */
class DispatchTask(private val kind: Int, private val callback: ResultCallback, private val snapshot: SyncResult) : Runnable {
    /**
     * Every kind other than 5 does nothing when run.
     */
    override fun run() {
        if (kind == 5) callback.setResult(snapshot)
    }
}
