/*
 * Holds the option keys whose ids are constraints and runAttemptCount.
 */
package config

object WorkSpecColumns {
    @JvmField
    val CONSTRAINTS = PropertyKey("constraints")
    @JvmField
    val RUN_ATTEMPT_COUNT = PropertyKey("runAttemptCount")
}
