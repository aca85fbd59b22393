package info

import imaging.TagBundle

/** An image's facts: its tags and its timestamp. */
class FrameInfo(@JvmField val tag: Any?, @JvmField val tags: TagBundle, private val timestamp: Long) {
    /**
     * The timestamp is fixed when the FrameInfo is built.
     */
    fun getTimestamp() = timestamp
}
