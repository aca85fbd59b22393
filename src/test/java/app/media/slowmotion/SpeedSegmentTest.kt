/*
 * Checks that SpeedSegment's constructor rejects a start that is not before its end, that the
 * class has value equality with matching hashes, and that it survives a parcel round trip.
 */
package app.media.slowmotion

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpeedSegmentTest {
    @Test
    fun rejectsEmptyAndReversedSegments() {
        // A start equal to the end makes an empty span and is rejected, as is an end before the
        // start on the next line.
        assertThrows(IllegalArgumentException::class.java) { SpeedSegment(2, 1000, 1000) }
        assertThrows(IllegalArgumentException::class.java) { SpeedSegment(2, 1000, 500) }
    }

    @Test
    fun equalSegmentsHashAlike() {
        assertEquals(SpeedSegment(4, 0, 500).hashCode(), SpeedSegment(4, 0, 500).hashCode())
        // Only the first argument differs, so it takes part in equality.
        assertNotEquals(SpeedSegment(4, 0, 500), SpeedSegment(8, 0, 500))
    }

    @Test
    fun survivesAParcelRoundTrip() {
        val read = roundTrip(SpeedSegment(8, 100, 900), SpeedSegment.CREATOR)
        assertEquals(SpeedSegment(8, 100, 900), read)
    }
}
