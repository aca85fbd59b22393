package core

import providers.Deferred

/** The analytics that personalization arms are logged to, and the choice logged for each key (also the lock). */
class ArmRegistry(@JvmField val analyticsProvider: Deferred) {
    /**
     * This map is also the lock, so synchronize on it around every read and write.
     */
    @JvmField val assignments = HashMap<String, String>()
}
