package app.sheet

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

/**
 * Elevation a surface starts from when no surface encloses it: 0 dp.
 */
object SurfaceDefaults {
    @JvmField
    val elevationFactory = { H1.e_2(0f) }
}

/**
 * The content colour that surfaces hand to their children; black where none was given.
 */
object SurfaceLocals {
    @JvmField
    val contentColor = F0.A_2(F0.X_2.A0) { Y0.t_2(Color.Black.value.toLong()) }
}

/**
 * Only black or white comes out; a luminance of exactly 0.5 counts as dark and gets white. The
 * packed Long is read bit for bit as the colour's ULong value.
 */
object SurfaceColors {
    /**
     * Content colour for a background colour (packed as Compose packs it): black on a light
     * background, white on a dark one.
     */
    @JvmStatic
    fun contentColorFor(color: Long, composer: F0.m_2): Long =
        (if (Color(color.toULong()).luminance() > 0.5f) Color.Black else Color.White).value.toLong()
}

/**
 * Body of a surface: what it is drawn with (modifier, shape, colour, elevations) and the content
 * it runs.
 */
class SurfaceContent(
    @JvmField val modifier: Modifier,
    @JvmField val shape: Y0.U_2,
    @JvmField val color: Long,
    @JvmField val absoluteElevation: Float,
    @JvmField val shadowElevation: Float,
    private val content: N0.a_2,
) : (Any?, Any?) -> Any? {
    /**
     * changed is ignored and content always gets 0, so it never sees the caller's flags.
     */
    override fun invoke(composer: Any?, changed: Any?): Any? = content.invoke(composer, 0)
}
