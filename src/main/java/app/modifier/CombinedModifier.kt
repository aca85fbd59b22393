/*
 * Combines two modifiers so they act as one chain: all needs both halves to pass, while equality
 * and the hash use both halves.
 */
package app.modifier

import androidx.compose.ui.Modifier

/**
 * Chains two modifiers; the elements of [outer] are visited before those of [inner].
 */
class CombinedModifier(val outer: Modifier, val inner: Modifier) : Modifier {

    /**
     * The outer fold result seeds the inner fold, so outer a and inner b print as "[a, b]".
     */
    override fun <R> foldIn(initial: R, operation: (R, Modifier.Element) -> R): R =
        inner.foldIn(outer.foldIn(initial, operation), operation)

    override fun all(predicate: (Modifier.Element) -> Boolean) =
        outer.all(predicate) && inner.all(predicate)

    override fun equals(other: Any?) =
        other is CombinedModifier &&
                outer == other.outer &&
                inner == other.inner

    override fun hashCode() = inner.hashCode() * 31 + outer.hashCode()

    override fun toString(): String =
        "[" + foldIn("", ElementToString) + "]"
}
