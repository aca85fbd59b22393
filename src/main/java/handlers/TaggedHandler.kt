package handlers

import android.os.Handler
import android.os.Looper

/** A handler on [looper]; [kind] tells which part of the app posts to it. */
class TaggedHandler(looper: Looper, @JvmField val kind: Int) : Handler(looper)
