/*
 * Accepts any modifier element that is not a RootElement.
 */
package app.modifier

import androidx.compose.ui.Modifier

object NotRootPredicate : (Modifier.Element) -> Boolean {
    override fun invoke(element: Modifier.Element) = element !is RootElement
}
