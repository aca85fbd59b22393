/*
 * Composes SheetSurface.drawSurface, alone or nested, and has the innermost content read the
 * surface local and the content colour local. Nested surfaces add tonal elevation, so 1 plus 2
 * gives 3, and they pass the given content colour down. With reason 8 or 16, the given 5f is
 * ignored and the elevation is 0. With 8, the content colour default is white on a dark surface
 * and black on a light one.
 */
package app.sheet

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SheetSurfaceTest {
    private val modifier = object : Modifier.Element {}
    private val shape = object : Y0.U_2 {}
    private var elevation = -1f
    private var contentColor = 0L

    /**
     * Moves a 32-bit ARGB value into the upper half of a Long, the form the colours are compared
     * in; 0xFFFF0000 becomes 0xFFFF000000000000.
     */
    private fun packed(argb: Long) = argb shl 32

    private fun surface(color: Long, content: Long, tonal: Float, reason: Int, composer: Any?, inner: (Any?) -> Unit) =
        SheetSurface.drawSurface(modifier, shape, color, content, tonal, N0.a_2 { c, _ -> inner(c) },
            composer as? F0.q_2 ?: F0.q_2(composer as Composer), 0, reason)

    private fun read(composer: Any?) {
        val q = F0.q_2(composer as Composer)
        elevation = (q.k(SheetSurface.surfaceLocal) as H1.e_2).X
        contentColor = (q.k(SurfaceLocals.contentColor) as Y0.t_2).value
    }

    @Test
    fun childrenSeeParentElevationPlusTheirTonalElevation() {
        val red = packed(0xFFFF0000)
        compose { q -> surface(packed(0xFFFFFFFF), red, 1f, 0, q) { c -> surface(packed(0xFFFFFFFF), red, 2f, 0, c, ::read) } }
        assertEquals(3f, elevation, 0f)
        assertEquals(red, contentColor)
    }

    @Test
    fun omittedContentColourAndTonalElevationTakeTheirDefaults() {
        compose { q -> surface(packed(0xFF101010), 0, 5f, 8 or 16, q, ::read) }
        assertEquals(0f, elevation, 0f)
        assertEquals(packed(0xFFFFFFFF), contentColor)
        compose { q -> surface(packed(0xFFF0F0F0), 0, 0f, 8, q, ::read) }
        assertEquals(packed(0xFF000000), contentColor)
    }
}
