// Small replacement for RecyclerView (outside code), under the shipped build's short member names
// and the readable ones (the served library names its holders and fields otherwise): only the
// members called. No one lays its children out, and K offsets none of them.
package androidx.recyclerview.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import recycler.ItemHolder
import recycler.ItemLayoutParams
import recycler.ItemRecycler

open class RecyclerView(context: Context) : ViewGroup(context) {
    /**
     * The layout state: b counts the items removed out of sight since the last layout;
     * structureChanged says that items moved.
     */
    class State {
        @JvmField var b = 0
        @JvmField var structureChanged = false
    }

    @JvmField val y1 = State()
    val mState get() = y1

    /** Whether items were added or removed since the last layout. */
    @JvmField var B1 = false
    var mItemsAddedOrRemoved by ::B1
    @JvmField var mItemsChanged = false
    @JvmField val mChildHelper = ChildHelper()
    @JvmField val mRecycler = ItemRecycler()
    @JvmField var mLayout = LayoutManager().also { it.recyclerView = this }

    /** Offsets the item views from start on for count removed items. */
    open fun K(start: Int, applyToPreLayout: Boolean, count: Int) {}

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        mLayout.height = b - t
    }

    /** The children, hidden ones included. */
    inner class ChildHelper {
        @JvmField val hiddenViews = ArrayList<View>()

        fun getUnfilteredChildCount() = childCount

        fun getUnfilteredChildAt(index: Int): View = getChildAt(index)
    }

    /** Told of the adapter's changes; this one lays nothing out. It knows its list's height as last laid out. */
    open class LayoutManager {
        @JvmField var recyclerView: RecyclerView? = null
        @JvmField var height = 0

        fun getPaddingTop() = recyclerView?.paddingTop ?: 0

        fun getPaddingBottom() = recyclerView?.paddingBottom ?: 0

        /**
         * Counts hidden views too, unlike RecyclerView's LayoutManager, which skips hidden
         * children.
         */
        fun getChildAt(index: Int): View? = recyclerView?.getChildAt(index)

        open fun onItemsAdded(positionStart: Int, itemCount: Int) {}

        open fun onItemsRemoved(positionStart: Int, itemCount: Int) {}

        open fun onItemsUpdated(positionStart: Int, itemCount: Int) {}

        open fun onItemsMoved(from: Int, to: Int) {}
    }

    companion object {
        @JvmStatic
        fun getChildViewHolderInt(child: View?) = (child?.layoutParams as ItemLayoutParams?)?.holder

        @JvmStatic
        fun F(child: View?) = getChildViewHolderInt(child)
    }
}
