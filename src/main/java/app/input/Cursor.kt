package app.input

import android.view.PointerIcon
import androidx.collection.ArrayMap

/** Shows the pointer icon it is given. */
interface CursorTarget {
    fun setPointerIcon(icon: PointerIcon?)
}

/** The mouse cursor of [view]. */
class CursorState(@JvmField val view: Any?) {
    /**
     * The icon map is shared by every cursor state and stays null until first use.
     */
    companion object {
        /** The system pointer icon of each cursor kind, filled on first use. */
        @JvmStatic
        var cursorIds: ArrayMap<String, Int>? = null
    }
}
