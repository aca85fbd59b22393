package drawable

import android.graphics.Bitmap
import pool.BitmapPool

/** A bitmap, with the pool it goes back to. */
class BitmapResource(@JvmField val bitmap: Bitmap, @JvmField val pool: BitmapPool)
