package drawable

import android.graphics.drawable.AnimatedImageDrawable

/** A decoded animated image. */
class AnimatedDrawableResource(@JvmField val drawable: AnimatedImageDrawable, @JvmField val kind: Int)
