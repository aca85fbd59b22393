/*
 * Holds the config option key string for the IO executor as a compile-time constant.
 */
package target

object TargetConfig {
    const val IO_EXECUTOR = "camerax.core.io.ioExecutor"
}
