package persistence

import node.IndexedNode
import node.Node
import node.ValueNode
import view.SyncClient
import java.util.concurrent.Callable

/** The persisted cache: the server value of each query, which queries it holds whole, and which are active. */
class SyncDatabase {
    @JvmField val stored = HashMap<SyncClient, Node>()
    @JvmField val complete = HashSet<SyncClient>()
    @JvmField val active = HashSet<SyncClient>()

    /**
     * Synchronized on this database, so serverCache waits until a running transaction ends.
     */
    @Synchronized
    fun runInTransaction(callable: Any): Any? = (callable as Callable<*>).call()

    /**
     * A query with nothing stored reads as an empty ValueNode, and it is complete only if it is in
     * complete.
     */
    @Synchronized
    fun serverCache(spec: SyncClient) = CacheNode(IndexedNode.from(stored[spec] ?: ValueNode(null)), spec in complete)
}

class CacheNode(@JvmField val node: Any, @JvmField val complete: Boolean)
