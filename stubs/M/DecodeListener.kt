// Small replacement for an obfuscated image-decode callback (outside code): only the members called.
package M

import android.graphics.Bitmap
import java.io.IOException

interface DecodeListener {
    fun onBoundsObtained()

    @Throws(IOException::class)
    fun onDecoded(bitmap: Bitmap?, pool: c5.BitmapStore)
}
