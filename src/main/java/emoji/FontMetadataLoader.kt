package emoji

import android.content.Context
import androidx.core.provider.FontRequest
import androidx.core.provider.FontsContractCompat
import app.tasks3.TaskRunner
import compat.LoaderCallback
import java.util.concurrent.Executor
import metadata.MetadataLoader

/**
 * Fetches the emoji font the request names from its provider; TaskRunner(loader, 4) reads its
 * metadata on the executor.
 */
class FontMetadataLoader(@JvmField val context: Context, private val request: FontRequest) : MetadataLoader {
    @JvmField val lock = Any()
    @JvmField var callback: LoaderCallback? = null
    /**
     * Must be set before initialize, which otherwise throws UninitializedPropertyAccessException.
     */
    lateinit var executor: Executor

    override fun initialize(callback: LoaderCallback) {
        // The callback is stored before the task is queued, so the task can find it.
        synchronized(lock) { this.callback = callback }
        executor.execute(TaskRunner(this, 4))
    }

    /** The first font the provider gives; its resultCode is the font's own status. */
    fun retrieveFontInfo(): FontsContractCompat.FontInfo {
        // With no cancellation signal, this blocks until the provider answers.
        val result = FontsContractCompat.fetchFonts(context, null, request)
        // Any status other than STATUS_OK throws IllegalStateException naming the status.
        check(result.statusCode == FontsContractCompat.FontFamilyResult.STATUS_OK) { "The font provider failed (${result.statusCode})." }
        // An empty font list throws NoSuchElementException.
        return result.fonts.first()
    }

    /** Lets go of the callback once the load has ended. */
    fun cleanUp() {
        synchronized(lock) { callback = null }
    }
}
