package app.measure

import collect.CompactMap

/** Collects values by key, several per key in order; the entries map is made by the first value. */
class MultiValueBuilder(expectedKeys: Int) {
    @JvmField
    var entries: CompactMap? = null

    /**
     * With no count given, 8 keys are expected.
     */
    constructor() : this(8)
}
