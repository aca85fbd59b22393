package config

/** An option's priority, highest first. */
enum class WorkData {
    /**
     * Declaration order is the priority order, so reordering changes which value wins.
     */
    ALWAYS_OVERRIDE,
    REQUIRED,
    OPTIONAL
}
