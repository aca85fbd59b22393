package source

import media.TrackGroupInfo

/** A source that loads ahead. */
interface Loadable

/** Told when a loadable source wants to load more. */
interface ContinueLoadingCallback {
    fun onDataReady(data: Loadable)
}

/** The track groups of a media period, in order. */
class TrackGroupSet(private val groups: Array<TrackGroupInfo?>) {
    /**
     * The number of groups, null slots included.
     */
    val length get() = groups.size

    /**
     * Throws for an index outside 0 until length.
     */
    fun get(index: Int) = groups[index]
}
