package rollouts

/** The parameter value that a rollout's variant gives one key. */
data class RolloutAssignment(val rolloutId: String, val variantId: String, val parameterKey: String, val parameterValue: String, val templateVersion: Long) {
    companion object {
        /** Read to load the class. */
        @JvmField
        val DEFAULT = 0
    }
}

/** Builds an assignment; bit 1 of [setBits] says the template version is set. */
class RolloutAssignmentBuilder {
    @JvmField var rolloutId: String? = null
    @JvmField var variantId: String? = null
    @JvmField var parameterKey: String? = null
    @JvmField var parameterValue: String? = null
    /**
     * Stays 0 until set. Set setBits along with it, or build fails.
     */
    @JvmField var templateVersion = 0L
    @JvmField var setBits: Byte = 0

    fun build(): RolloutAssignment {
        // setBits must be exactly 1, which marks the template version as set. A missing field
        // throws IllegalStateException.
        check(setBits.toInt() == 1 && rolloutId != null && variantId != null && parameterKey != null && parameterValue != null) { "Missing required properties" }
        return RolloutAssignment(rolloutId!!, variantId!!, parameterKey!!, parameterValue!!, templateVersion)
    }
}

class RolloutsSnapshot(@JvmField val rolloutAssignments: Set<*>)
