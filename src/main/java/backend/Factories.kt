package backend

import runtime.RuntimePart
import transport.valueOf
import inject.ValueProvider

/**
 * Builds a part of the upload runtime from one input: kind 3 is the input itself (the context);
 * 0 the creation context, 1 the event store's schema and 2 its setting, each from the context.
 */
class IndexedFactory(private val source: Any, private val kind: Int) : ValueProvider {
    /**
     * Only kind 3 returns the source as is; any other kind, known or not, wraps it in a
     * RuntimePart.
     */
    override fun provide(): Any? = if (kind == 3) source else RuntimePart(kind, valueOf(source))
}

/** Builds a part from two inputs: kind 0 the backend registry (context, creation context), 1 the event store (setting, schema). */
class PairedFactory(private val first: Any, private val second: Any, private val kind: Int) : ValueProvider {
    /**
     * Every kind builds its part from both inputs, first then second.
     */
    override fun provide(): Any = RuntimePart(kind, valueOf(first), valueOf(second))
}
