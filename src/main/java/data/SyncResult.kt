package data

import database.NodePath
import app.tasks2.Repo
import node.IndexedNode

/** A location in a database. */
class SyncRequest(@JvmField val repo: Repo, @JvmField val path: NodePath)

/** The value read at a location. */
class SyncResult(@JvmField val reference: SyncRequest, @JvmField val node: IndexedNode)
