package cameraplugin

import android.util.Size

/** A resolution filter that prefers [preferredSize]. */
class PreferredSizeFilter(@JvmField val preferredSize: Size)
