package outconfig

import android.graphics.Rect

/** One output of a processor: its crop, rotation, mirroring and format. */
class OutConfig(@JvmField val cropRect: Rect, @JvmField val rotation: Int, @JvmField val mirroring: Boolean, @JvmField val format: Int)
