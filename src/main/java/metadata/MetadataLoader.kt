package metadata

import compat.LoaderCallback

/** Loads the emoji metadata, and tells the callback how the load ended. */
interface MetadataLoader {
    /**
     * Loading may finish later, so the callback, not a return value, carries the outcome.
     */
    fun initialize(callback: LoaderCallback)
}
