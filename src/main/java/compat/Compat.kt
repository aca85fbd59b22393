package compat

import android.media.ImageReader
import webfeatures.WebFeature

object Compat {
    /**
     * maxImages caps how many images can be acquired at once; it must be at least 1.
     */
    @JvmStatic
    fun newImageReader(width: Int, height: Int, format: Int, maxImages: Int): ImageReader =
        ImageReader.newInstance(width, height, format, maxImages)

    /** Whether the WebView in use has the named feature. */
    @JvmStatic
    fun isFeatureSupported(name: String) = WebFeature.values().any { it.feature == name && it.isSupported() }
}
