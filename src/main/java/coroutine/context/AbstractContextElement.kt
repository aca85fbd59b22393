/*
 * Base for context elements that take their lookup key from the constructor.
 */
package coroutine.context

import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key

abstract class AbstractContextElement(
    override val key: Key<*>
) : Element
