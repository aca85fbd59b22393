package app.database

import app.dispatch2.MultiRoleHandler

typealias Path = database.NodePath

typealias CompoundWrite = database.PendingWrites

typealias WriteStore = database.SyncState

/** Visits the nodes of a tree. */
fun interface TreeVisitor {
    /**
     * A fun interface, so a lambda can serve as the visitor.
     */
    fun visit(node: MultiRoleHandler, argument: Any?)
}
