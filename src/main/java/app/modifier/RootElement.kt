/*
 * A single element holding a factory lambda; folding applies the operation once to itself, and all
 * tests only itself.
 */
package app.modifier

import androidx.compose.ui.Modifier
import element.AbstractModifierElement
import functions.FactoryFunction
import kotlin.jvm.internal.Lambda

class RootElement(factory: FactoryFunction) : AbstractModifierElement(), Modifier.Element {
    val function = factory as Lambda<*>

    override fun <R> foldIn(initial: R, operation: (R, Modifier.Element) -> R) =
        operation(initial, this)

    override fun all(predicate: (Modifier.Element) -> Boolean) = predicate(this)
}
