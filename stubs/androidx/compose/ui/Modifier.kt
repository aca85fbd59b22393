// Stand-in for Compose UI's Modifier: an ordered chain of elements, with only the walks this
// project calls (foldIn, all).
package androidx.compose.ui

interface Modifier {
    fun <R> foldIn(initial: R, operation: (R, Element) -> R): R

    fun all(predicate: (Element) -> Boolean): Boolean

    /** A single link of the chain: folds and tests itself. */
    interface Element : Modifier {
        override fun <R> foldIn(initial: R, operation: (R, Element) -> R): R = operation(initial, this)

        override fun all(predicate: (Element) -> Boolean): Boolean = predicate(this)
    }
}
