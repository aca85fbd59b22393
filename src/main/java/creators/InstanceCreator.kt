/*
 * Creates an instance from a component container, which may be null.
 */
package creators

import components.ComponentSource

fun interface InstanceCreator {
    fun create(container: ComponentSource?): Any?
}
