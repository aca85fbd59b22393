/*
 * Finds an emoji font from the system, or returns null. It asks the package manager for content
 * providers that answer the "androidx.content.action.LOAD_EMOJI_FONT" intent and keeps the first
 * one from a system app. It then reads that package's signing certificates and builds a font
 * request for "emojicompat-emoji-font" from the provider's authority and package. The result wraps
 * a metadata loader for that request.
 */
package fontprovider

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import androidx.core.provider.FontRequest
import emoji.FontMetadataLoader
import fontconfig.FontProviderResult

/** Finds the emoji font provider that a system app offers, and the request for its emoji font. */
object FontProviderFinder {
    @JvmStatic
    fun find(context: Context): FontProviderResult? {
        val packageManager = context.packageManager
        // The provider's app must have FLAG_SYSTEM set. If no provider matches, find returns null.
        val provider = packageManager.queryIntentContentProviders(Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0)
            .map { it.providerInfo }
            .firstOrNull { it.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0 } ?: return null
        @Suppress("DEPRECATION")
        val signatures = packageManager.getPackageInfo(provider.packageName, PackageManager.GET_SIGNATURES).signatures!!
        // All of the package's signatures go into one inner list, which forms a single certificate
        // set.
        val request = FontRequest(provider.authority, provider.packageName, "emojicompat-emoji-font", listOf(signatures.map { it.toByteArray() }))
        return FontProviderResult(FontMetadataLoader(context, request))
    }
}
