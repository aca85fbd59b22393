/*
 * Checks that CaptureRateMetadata has value equality over its constructor arguments and comes back
 * equal after a parcel round trip.
 */
package app.media.slowmotion

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CaptureRateMetadataTest {
    @Test
    fun equalMetadataHashAlike() {
        // Equal arguments must give equal hashes, which hash-based collections rely on.
        assertEquals(CaptureRateMetadata(240f, 4).hashCode(), CaptureRateMetadata(240f, 4).hashCode())
        // Only the first argument differs here, so equality must take it into account.
        assertNotEquals(CaptureRateMetadata(240f, 4), CaptureRateMetadata(120f, 4))
    }

    @Test
    fun survivesAParcelRoundTrip() {
        assertEquals(CaptureRateMetadata(240f, 4), roundTrip(CaptureRateMetadata(240f, 4), CaptureRateMetadata.CREATOR))
    }
}
