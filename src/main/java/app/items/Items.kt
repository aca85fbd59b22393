package app.items

import android.os.Parcelable
import android.util.SparseArray

/** A list view: its saved item states, kept by position; refreshing clears the changed mark. */
class ItemListView {
    @JvmField val recycler = Recycler()
    @JvmField var stateChanged = false
    @JvmField var refreshes = 0

    /**
     * Only adds one to refreshes; stateChanged is not touched here.
     */
    fun refresh() {
        refreshes++
    }

    class Recycler {
        @JvmField val stateCache = StateCache()
    }

    class StateCache {
        /**
         * Keyed by position; a position with no saved state reads as null.
         */
        @JvmField val states = SparseArray<Parcelable>()
    }
}

/** Controls a labelled list view. */
class ItemController(@JvmField val listView: ItemListView) {
    @JvmField var label: String? = null
}

/** Holds an item controller. */
class ItemHolder(@JvmField val controller: Any?)

/** Hosts an item holder. */
class ItemHost(@JvmField val holder: ItemHolder)

/** An item at a position, with its saved state if it has one. */
class ItemEntry(private val position: Int, private val savedState: Parcelable?) {
    /**
     * Null when the item has no saved state.
     */
    fun getSavedState() = savedState

    fun getPosition() = position
}
