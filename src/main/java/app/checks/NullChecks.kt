package app.checks

import checks.Checks

/** The check on what a provider gives. */
object NullChecks {
    @JvmStatic
    fun checkNotNull(value: Any?) {
        // The message names the @Provides rule that a null result breaks.
        Checks.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method")
    }
}
