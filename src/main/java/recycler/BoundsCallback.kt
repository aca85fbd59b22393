package recycler

import android.view.View

/** A parent's edges and its children's, along one axis, for bounds checks. */
interface BoundsCallback {
    /**
     * All edges are positions on one axis and can be compared with each other.
     */
    fun getParentStart(): Int

    fun getParentEnd(): Int

    fun getChildAt(index: Int): View

    fun getChildStart(view: View): Int

    fun getChildEnd(view: View): Int
}
