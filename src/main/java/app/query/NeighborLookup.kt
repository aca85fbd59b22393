package app.query

import app.snapshot.Index
import app.snapshot.NamedNode

/** Finds the child next to [target] in [index]'s order: after it, or before it when [reverse]. */
interface NeighborLookup {
    /**
     * A null result means no neighbouring child was found.
     */
    fun findNearest(index: Index, target: NamedNode, reverse: Boolean): NamedNode?
}
