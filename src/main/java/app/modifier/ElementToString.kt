/*
 * Joins element strings with ", ", leaving out the separator before the first element.
 */
package app.modifier

import androidx.compose.ui.Modifier

object ElementToString : Function2<String, Modifier.Element, String> {
    override fun invoke(acc: String, element: Modifier.Element) =
        if (acc.isEmpty()) "$element" else "$acc, $element"
}
