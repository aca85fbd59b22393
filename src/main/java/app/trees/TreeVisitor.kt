package app.trees

import database.NodePath

/** Visits the values of a tree by path: each call takes the value and what the walk has gathered. */
interface TreeVisitor {
    /**
     * o is the value at path, and changeSources is what the walk has gathered.
     */
    fun updateQueries(path: NodePath, o: Any?, changeSources: Any?): Any?
}
