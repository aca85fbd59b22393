package stats

/** A decoder's counters; they are written under this object's monitor. */
class CodecStats
