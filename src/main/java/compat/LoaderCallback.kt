package compat

import metadata.EmojiMetadata

/** Told how a load of the emoji metadata ended. */
interface LoaderCallback {
    fun onLoaded(metadata: EmojiMetadata)

    /**
     * Called instead of onLoaded when the load ends in an error.
     */
    fun onFailed(error: Throwable)
}
