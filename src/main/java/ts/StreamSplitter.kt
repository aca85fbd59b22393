package ts

import android.util.SparseArray
import util.TimestampMapper
import bytes.ParsableByteArray
import extract.TrackSink

/** A transport stream's payload readers by PID; [mode] 2 keeps reading association tables. */
class StreamSplitter(@JvmField val mode: Int) {
    /**
     * Keyed by PID; SparseArray maps int keys without boxing.
     */
    @JvmField
    val payloadReaders = SparseArray<Any>()

    /** Program map tables announced and not yet read. */
    @JvmField
    var remainingPmts = 0
}

/** The ids of the tracks a stream's readers make. */
class TrackIdSource

/** Reads the sections of one PID's tables. */
interface SectionConsumer {
    fun init(timestampMapper: TimestampMapper, output: TrackSink, idSource: TrackIdSource)

    fun consume(data: ParsableByteArray)
}

/** Gathers the table sections of a PID for [reader]. */
class SectionAssembler(@JvmField val reader: Any)
