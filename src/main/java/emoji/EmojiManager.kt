package emoji

import android.graphics.Typeface
import android.text.Spannable
import android.text.Spanned
import android.text.style.TypefaceSpan
import compat.LoaderCallback
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import metadata.EmojiMetadata

/**
 * The process's emoji state: as the emoji metadata load's callback it knows the load state, runs the
 * callbacks waiting for the load, and then marks emoji in text.
 */
class EmojiManager private constructor() : LoaderCallback {
    /**
     * Guards state and metadata; finishLoad also drains initCallbacks under it.
     */
    @JvmField val lock = ReentrantReadWriteLock()
    /**
     * Callbacks waiting for the load; they are run and cleared once it ends, on success or
     * failure.
     */
    @JvmField val initCallbacks = ArrayList<Runnable>()
    private var state = LOAD_STATE_LOADING
    private var metadata: EmojiMetadata? = null

    fun loadState(): Int = lock.read { state }

    override fun onLoaded(metadata: EmojiMetadata) = finishLoad(LOAD_STATE_SUCCEEDED, metadata)

    override fun onFailed(error: Throwable) = finishLoad(LOAD_STATE_FAILED, null)

    private fun finishLoad(newState: Int, loaded: EmojiMetadata?) {
        lock.write {
            state = newState
            metadata = loaded
            // Copied and cleared under the write lock but run after it is released, so a callback
            // may take the lock itself.
            ArrayList(initCallbacks).also { initCallbacks.clear() }
        }.forEach(Runnable::run)
    }

    /** Puts an EmojiSpan on each emoji of the metadata list in the text that has none yet. */
    fun process(text: Spannable) {
        // Nothing is marked before a successful load.
        val loaded = lock.read { metadata } ?: return
        for (i in 0 until loaded.list.listLength()) {
            val item = loaded.list.list(i)
            // The item's code points as a string; a supplementary code point takes two chars.
            val emoji = String(IntArray(item.codepointsLength()) { item.codepoints(it) }, 0, item.codepointsLength())
            var start = text.indexOf(emoji)
            while (start >= 0) {
                val end = start + emoji.length
                // A range that already overlaps an EmojiSpan is skipped, so processing twice adds
                // no spans.
                if (text.getSpans(start, end, EmojiSpan::class.java).isEmpty()) {
                    text.setSpan(EmojiSpan(loaded.typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // The search goes on from the match's end, so matches never overlap.
                start = text.indexOf(emoji, end)
            }
        }
    }

    companion object {
        const val LOAD_STATE_LOADING = 0
        const val LOAD_STATE_SUCCEEDED = 1
        const val LOAD_STATE_FAILED = 2
        /**
         * One instance for the process, made when the class loads.
         */
        private val instance = EmojiManager()

        @JvmStatic
        fun get(): EmojiManager = instance
    }
}

/** An emoji in text, drawn with the emoji font. */
class EmojiSpan(typeface: Typeface) : TypefaceSpan(typeface)
