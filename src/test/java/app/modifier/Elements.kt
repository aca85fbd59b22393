package app.modifier

import androidx.compose.ui.Modifier
import functions.FactoryFunction
import kotlin.jvm.internal.Lambda

/** A plain named modifier element for the tests. */
class Named(private val name: String) : Modifier.Element {
    override fun toString() = name
}

/** A composed-modifier factory, a lambda as RootElement needs. */
class Factory : Lambda<Unit>(0), FactoryFunction, () -> Unit {
    override fun invoke() = Unit
}
