package recycler

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

/** An adapter change to apply: cmd 1 add, 2 remove, 4 update, 8 move. */
class AdapterUpdate(@JvmField val cmd: Int, @JvmField val positionStart: Int, @JvmField val itemCount: Int)

/** The holder of one item's view: its adapter position and state flags (2 update, 8 removed, 128 ignored). */
class ItemHolder(@JvmField val itemView: View, @JvmField var position: Int) {
    @JvmField
    var flags = 0

    /**
     * Looks only at bit 8; the other bits do not affect it.
     */
    fun isRemoved() = flags and 8 != 0

    fun shouldIgnore() = flags and 128 != 0

    fun addFlags(flags: Int) {
        // Only sets bits; nothing here clears a flag once it is added.
        this.flags = this.flags or flags
    }

    /** Moves the holder by offset; its view's insets are measured again. */
    fun offsetPosition(offset: Int, applyToPreLayout: Boolean) {
        // Negative offsets move it back. The insets are marked stale only when the view has
        // ItemLayoutParams: null params skip that step, and params of another type throw
        // ClassCastException.
        position += offset
        (itemView.layoutParams as ItemLayoutParams?)?.insetsDirty = true
    }
}

/** A list item view's layout params: its holder, its decoration insets, and whether they are stale. */
class ItemLayoutParams(width: Int, height: Int, @JvmField val holder: ItemHolder?) : ViewGroup.MarginLayoutParams(width, height) {
    /**
     * Set by offsetPosition so the decoration insets are measured again.
     */
    @JvmField
    var insetsDirty = false
    @JvmField
    val insets = Rect()
}

/** Keeps detached item holders for reuse: a cache, and the pool that cached holders are recycled to. */
class ItemRecycler {
    @JvmField
    val cachedViews = ArrayList<ItemHolder?>()
    @JvmField
    val pool = ArrayList<ItemHolder>()

    fun recycleCachedViewAt(index: Int) {
        // A null slot is removed but not pooled. An index out of range throws.
        cachedViews.removeAt(index)?.let { pool.add(it) }
    }
}
