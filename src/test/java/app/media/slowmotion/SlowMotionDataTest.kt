/*
 * Checks SlowMotionData's rule that its segments may touch but not overlap, and that it keeps both
 * equality and hash code across a parcel round trip.
 */
package app.media.slowmotion

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SlowMotionDataTest {
    private fun data(vararg segments: SpeedSegment) = SlowMotionData(arrayListOf(*segments))

    @Test
    fun acceptsTouchingSegmentsAndRejectsOverlaps() {
        // The first segment ends at 500, where the second starts, so a shared boundary does not
        // count as an overlap.
        data(SpeedSegment(2, 0, 500), SpeedSegment(4, 500, 900))
        // Here the second segment starts at 400, inside the first's span of 0 to 500, so the
        // constructor throws.
        assertThrows(IllegalArgumentException::class.java) { data(SpeedSegment(2, 0, 500), SpeedSegment(4, 400, 900)) }
    }

    @Test
    fun survivesAParcelRoundTrip() {
        // A gap from 500 to 600 between the segments is accepted as well.
        val data = data(SpeedSegment(2, 0, 500), SpeedSegment(4, 600, 900))
        val read = roundTrip(data, SlowMotionData.CREATOR)
        assertEquals(data, read)
        assertEquals(data.hashCode(), read.hashCode())
    }
}
