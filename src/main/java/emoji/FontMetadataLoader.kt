package emoji

import android.content.Context
import androidx.core.provider.FontRequest
import androidx.core.provider.FontsContractCompat
import compat.LoaderCallback

/**
 * Loads the emoji font that the request names from its font provider; TaskRunner(loader, 4) reads
 * its metadata and tells the callback.
 */
class FontMetadataLoader(@JvmField val context: Context, private val request: FontRequest) {
    @JvmField val lock = Any()
    @JvmField var callback: LoaderCallback? = null

    /** The first font the provider gives for the request; its resultCode is the font's own status. */
    fun retrieveFontInfo(): FontsContractCompat.FontInfo {
        val result = FontsContractCompat.fetchFonts(context, null, request)
        if (result.statusCode != FontsContractCompat.FontFamilyResult.STATUS_OK) {
            throw RuntimeException("The font provider failed (${result.statusCode}).")
        }
        return result.fonts.firstOrNull() ?: throw RuntimeException("The font provider gave no font.")
    }

    /** Lets go of the callback once the load has ended. */
    fun cleanUp() {
        synchronized(lock) {
            callback = null
        }
    }
}
