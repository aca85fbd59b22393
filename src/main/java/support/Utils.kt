package support

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import java.io.IOException
import parsing.MalformedDataException

object Utils {

    /**
     * JvmStatic lets Java call Utils.log directly instead of through Utils.INSTANCE; messages log
     * at info level.
     */
    @JvmStatic
    fun log(message: String) {
        Log.i("FIAM.Headless", message)
    }

    /** Decodes the first [length] bytes of [data]; bytes that aren't an image are malformed. */
    @JvmStatic
    @Throws(IOException::class)
    fun decodeBitmap(length: Int, data: ByteArray): Bitmap? =
        BitmapFactory.decodeByteArray(data, 0, length) ?: throw MalformedDataException("Could not decode image data")
}
