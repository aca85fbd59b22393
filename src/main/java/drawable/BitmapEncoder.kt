package drawable

import android.graphics.Bitmap
import encoding.Options
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/** Writes a bitmap to a file as PNG. */
class BitmapEncoder {
    /** True when the file was written. */
    fun encode(resource: BitmapResource, file: File, options: Options): Boolean = try {
        // PNG is lossless, so the quality of 100 has no effect; the result is what compress
        // returns.
        FileOutputStream(file).use { resource.bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    } catch (e: IOException) {
        // A file that can't be opened or written gives false rather than an exception.
        false
    }
}
