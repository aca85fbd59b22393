package seireader

import cea.TrackSink

/** An SEI reader's caption outputs, one per caption track. */
open class SeiReaderState(@JvmField val outputs: Array<TrackSink?>)
