package app.target

import config.PropertyKey

/** The options that name a camera use case's class and its instance. */
object TargetKeys {
    /**
     * Each key is named by its string, and the two must stay distinct.
     */
    @JvmField
    val TARGET_CLASS = PropertyKey("camerax.core.target.class")

    @JvmField
    val TARGET_NAME = PropertyKey("camerax.core.target.name")
}
