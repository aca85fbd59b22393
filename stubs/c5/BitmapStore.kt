// Small replacement for an obfuscated bitmap pool interface (outside code): only the member called.
package c5

import android.graphics.Bitmap

fun interface BitmapStore {
    fun put(bitmap: Bitmap)
}
