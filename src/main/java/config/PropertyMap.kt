package config

import work.WorkId

/** Options with a value per priority; reads take the highest priority's value. */
interface PropertyMap : PreferenceMap {
    fun keys(): Set<PropertyKey>

    fun contains(key: PropertyKey): Boolean

    /**
     * Reads the highest priority's value; ImmutableMap throws for a missing key.
     */
    fun valueOf(key: PropertyKey): Any?

    fun dataFor(key: PropertyKey): WorkData

    fun allDataFor(key: PropertyKey): Set<WorkData>

    fun valueWith(key: PropertyKey, data: WorkData): Any?

    fun visit(matcher: WorkId)
}
