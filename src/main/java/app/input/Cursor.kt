package app.input

import android.view.PointerIcon
import app.media.ArrayBackedMap

/** Shows the pointer icon it is given. */
interface CursorTarget {
    fun setPointerIcon(icon: PointerIcon?)
}

/** The mouse cursor of [view]. */
class CursorState(@JvmField val view: Any?) {
    companion object {
        /** The system pointer icon of each cursor kind, filled on first use. */
        @JvmStatic
        var cursorIds: ArrayBackedMap<String, Int>? = null
    }
}
