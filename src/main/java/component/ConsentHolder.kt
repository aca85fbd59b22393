package component

import app.measure.ConsentManager
import app.measure.Initializer

/** A measurement component as TaskRunner names it: its owner is [runtime]. */
abstract class ConsentHolder(runtime: ConsentManager) : Initializer(runtime) {
    /**
     * Exposes the inherited owner to Java callers as a field.
     */
    @JvmField val runtime: Any? = owner
}
