package extract

import cea.TrackSink as TrackWriter

/** Where an extractor puts its tracks. */
interface TrackSink {
    fun track(id: Int, type: Int): TrackWriter

    fun endTracks()

    fun seekMap(seekIndex: SeekIndex)
}

/** Where a stream's seek points are. */
interface SeekIndex
