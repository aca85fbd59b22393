/*
 * Declares what a DASH representation's segment index must answer: whether it is ready, time
 * values computed from positions, spans, clocks and ratios, and the URI of a numbered segment.
 */
package dash

import segment.SegmentUri

/** A DASH representation's segment index: its segments' times, counts and URIs. */
interface SegmentIndex {
    fun isReady(): Boolean

    fun getLatency(): Long

    fun timeDelta(elapsedMs: Long, nowMs: Long): Long

    fun getOffset(now: Long): Long

    fun getFallback(remaining: Long, fallback: Long): Long

    fun getRatio(numerator: Long, denominator: Long): Long

    fun getScale(ratio: Long): Long

    fun getRemaining(position: Long, span: Long): Long

    fun getNextAvailableTime(position: Long, span: Long): Long

    fun getFrame(segmentNum: Long): SegmentUri
}
