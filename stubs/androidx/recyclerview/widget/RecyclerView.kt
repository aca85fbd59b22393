// Small replacement for RecyclerView (outside code), under the shipped build's short member names:
// only the members called. It holds no item views, so there are none for K to offset.
package androidx.recyclerview.widget

import android.content.Context
import android.view.ViewGroup

open class RecyclerView(context: Context) : ViewGroup(context) {
    /** The layout state: b counts the items removed out of sight since the last layout. */
    class State {
        @JvmField var b = 0
    }

    @JvmField val y1 = State()

    /** Whether items were added or removed since the last layout. */
    @JvmField var B1 = false

    /** Offsets the item views from start on for count removed items. */
    open fun K(start: Int, applyToPreLayout: Boolean, count: Int) {}

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}
}
