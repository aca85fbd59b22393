package app.names

object StateNames {
    /**
     * The list is indexed by ordinal, so reordering it renames states; an ordinal outside it gives
     * "UNKNOWN(state)".
     */
    private val names = listOf("NOT_INITIALIZED", "INITIALIZING", "PENDING_RELEASE", "READY", "RELEASED")

    /** An encoder session state's name; the state is stored as its ordinal plus one. */
    @JvmStatic
    fun name(state: Any?) = names.getOrNull(app.shared.EnumOrdinals.ordinal(state)) ?: "UNKNOWN($state)"
}
