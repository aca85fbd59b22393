package pool

import android.graphics.Bitmap

/** Where bitmaps no longer used go, for reuse. */
fun interface BitmapPool {
    /**
     * Takes a bitmap its caller no longer uses, so it can be reused later.
     */
    fun put(bitmap: Bitmap)
}
