package tsreader

import ts.StreamSplitter

/** The reader of the program map table sent on [pid] for [splitter]. */
class ProgramMapReader(@JvmField val splitter: StreamSplitter, @JvmField val pid: Int)
