/*
 * Checks the static helpers in WorkUtils: null and argument guards, string builders, merging of
 * option maps, map getters, integer-to-name tables, brush merging, EXIF flash tags and density
 * conversions. bundle() builds a MapBuilder with every pair at OPTIONAL priority, and fails()
 * returns whatever a block throws, or null if it throws nothing. In merges the first map's value
 * wins for each key, and a PaintStyle value is merged field by field against the base.
 */
package app.workutil

import android.util.Log
import app.camerax.channel.SizeWrapper
import app.dispatch.Constraints
import config.CommonKeys
import config.ExifFlashSource
import config.ImmutableMap
import config.MapBuilder
import config.PropertyKey
import config.WorkData
import config.WorkSpecColumns
import exif.ExifDirectory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import paint.Fill
import paint.PaintStyle
import paint.Stroke
import styling.Brush
import styling.BrushSupplier
import styling.ColoredBrush
import units.Density

@RunWith(RobolectricTestRunner::class)
class WorkUtilsTest {
    private val k1 = PropertyKey("k1")
    private val k2 = PropertyKey("k2")

    private fun bundle(vararg pairs: Pair<PropertyKey, Any?>): MapBuilder =
        MapBuilder.create().apply { pairs.forEach { put(it.first, WorkData.OPTIONAL, it.second) } }

    private fun fails(block: () -> Unit): Throwable? = try {
        block(); null
    } catch (e: Throwable) {
        e
    }

    @Test
    fun nullAndArgumentGuards() {
        assertEquals("m", fails { WorkUtils.throwNullParameter(0, "m") }!!.message)
        // Code -1 returns without throwing, unlike code 0 above.
        WorkUtils.throwNullParameter(-1, "m")
        WorkUtils.checkValues(1, 2, 3, 4, 5)
        // A zero in the third position raises NullPointerException.
        assertTrue(fails { WorkUtils.checkValues(1, 2, 0, 4, 5) } is NullPointerException)
        assertEquals("", WorkUtils.newBuilderChecked("a", "b").toString())
        assertTrue(fails { WorkUtils.appendAndFail(StringBuilder("x"), 1, "a", "b", "c") } is NullPointerException)
        // appendAndFail logs the builder content with all its fields appended, "x1abc", before it
        // throws.
        assertEquals("x1abc", ShadowLog.getLogsForTag("FatalErrorLog").single().msg)
    }

    @Test
    fun stringBuilding() {
        assertEquals("A 1 to 2.", WorkUtils.concatFields("A ", 1, " to ", 2, "."))
        assertEquals("ab", WorkUtils.concatStrings("a", "b"))
        val sb = StringBuilder("x")
        WorkUtils.appendFields(sb, 1, "a", "b", "c")
        // sb keeps growing across these calls, and each call returns the whole content.
        assertEquals("x1abc2!", WorkUtils.appendAndGet(sb, 2, "!"))
        assertEquals("x1abc2!yz", WorkUtils.appendCharAndGet(sb, "y", 'z'))
        assertEquals("x1abc2!yzuv", WorkUtils.appendTwoAndGet(sb, "u", "v"))
    }

    @Test
    fun optionBundleMerge() {
        // Two null maps give the shared EMPTY instance itself.
        assertSame(ImmutableMap.EMPTY, WorkUtils.mergeSnapshots(null, null))
        val merged = WorkUtils.mergeSnapshots(bundle(k1 to "a"), bundle(k1 to "b", k2 to "c"))
        // Keys come out in order of first appearance: k1 from the first map, then k2 from the
        // second.
        assertEquals(listOf(k1, k2), merged.keys().toList())
        assertEquals("a", merged.valueOf(k1))
        assertEquals("c", merged.valueOf(k2))

        val fill = Fill()
        val size = SizeWrapper()
        val stroke = Stroke()
        val base = bundle(CommonKeys.PAINT_STYLE to PaintStyle(fill, Stroke(), size))
        val style = WorkUtils.mergeSnapshots(bundle(CommonKeys.PAINT_STYLE to PaintStyle(null, stroke, null)), base)
            .valueOf(CommonKeys.PAINT_STYLE) as PaintStyle
        // The overriding style's null fill and size are taken from the base, while its own stroke
        // wins.
        assertSame(fill, style.fill)
        assertSame(stroke, style.stroke)
        assertSame(size, style.size)
    }

    @Test
    fun mergeOntoNoBaseKeepsTheExtendedPaintStyle() {
        val style = PaintStyle(Fill(), null, null)
        val merged = WorkUtils.mergeSnapshots(bundle(CommonKeys.PAINT_STYLE to style), null)
        assertSame(style, merged.valueOf(CommonKeys.PAINT_STYLE))
    }

    @Test
    fun optionGetters() {
        val map = bundle(k1 to "a", WorkSpecColumns.RUN_ATTEMPT_COUNT to 3)
        // k1 now has a value at both REQUIRED and OPTIONAL, and getObject returns the REQUIRED
        // one.
        map.put(k1, WorkData.REQUIRED, "r")
        assertTrue(WorkUtils.hasEntry(map, k1))
        assertFalse(WorkUtils.hasEntry(map, k2))
        assertEquals("r", WorkUtils.getObject(map, k1))
        assertEquals("d", WorkUtils.putObject(map, k2, "d"))
        // putObject returns "d" for a missing key, yet it stores nothing.
        assertFalse(WorkUtils.hasEntry(map, k2))
        assertEquals(WorkData.REQUIRED, WorkUtils.getEntryValue(map, k1))
        assertEquals(setOf(WorkData.REQUIRED, WorkData.OPTIONAL), WorkUtils.getSetEntry(map, k1))
        assertEquals("a", WorkUtils.putData(map, k1, WorkData.OPTIONAL))
        assertEquals(setOf(k1, WorkSpecColumns.RUN_ATTEMPT_COUNT), WorkUtils.getKeys(map))
        val seen = ArrayList<PropertyKey>()
        // The callback returns false, and only k1 reaches it.
        WorkUtils.setValue(map) { seen.add(it); false }
        assertEquals(listOf(k1), seen)
        assertEquals(3, WorkUtils.getRunAttemptCount(map))
        // A map with no constraints entry gives the DEFAULT instance, and an empty map gives a run
        // attempt count of 0.
        assertSame(Constraints.DEFAULT, WorkUtils.getConstraints(map))
        assertEquals(0, WorkUtils.getRunAttemptCount(ImmutableMap.EMPTY))
    }

    @Test
    fun enumNameTables() {
        assertEquals("UNMETERED", WorkUtils.networkTypeName(3))
        // Ids outside a table come back as the string "null".
        assertEquals("null", WorkUtils.networkTypeName(7))
        assertEquals("CANCELLED", WorkUtils.workStateName(6))
        assertEquals("null", WorkUtils.workStateName(0))
        assertEquals(listOf(3, 4, 6), (0..7).filter { WorkUtils.isCompletedState(it) })
        // Inputs 1 to 4 map to 0 to 3, then inputs 5 to 11 skip ahead to 7 to 13; input 0 throws.
        assertEquals(listOf(0, 1, 2, 3, 7, 8, 9, 10, 11, 12, 13), (1..11).map { WorkUtils.mapStateToIndex(it) })
        assertTrue(fails { WorkUtils.mapStateToIndex(0) } is NullPointerException)
    }

    @Test
    fun foregroundStyleMerge() {
        val a = ColoredBrush("a", 0.3f)
        val plain = object : Brush {
            override fun orElse(fallback: BrushSupplier): Brush = fallback.invoke() as Brush
        }
        // A NaN alpha in the second brush falls back to the first brush's 0.3, while the color
        // comes from the second brush.
        val merged = WorkUtils.mergeBrushes(a, ColoredBrush("b", Float.NaN)) as ColoredBrush
        assertEquals("b", merged.color)
        assertEquals(0.3f, merged.alpha)
        assertEquals(0.5f, (WorkUtils.mergeBrushes(a, ColoredBrush("b", 0.5f)) as ColoredBrush).alpha)
        val b = ColoredBrush("b", 1f)
        // When a plain first brush returns its fallback, the result is b; a plain second brush
        // leaves a as the result.
        assertSame(b, WorkUtils.mergeBrushes(plain, b))
        assertSame(a, WorkUtils.mergeBrushes(a, plain))
        val plainA = object : Brush {
            override fun orElse(fallback: BrushSupplier): Brush = this
        }
        // A plain brush whose orElse returns itself wins over the plain second one.
        assertSame(plainA, WorkUtils.mergeBrushes(plainA, plain))
    }

    @Test
    fun exifFlashTags() {
        fun tags(state: Int) = ExifDirectory().also { WorkUtils.addFlashTags(ExifFlashSource { state }, it) }.tags
        // State 4 sets LightSource before Flash, which the list order checks.
        assertEquals(listOf("LightSource" to "4", "Flash" to "1"), tags(4).toList())
        assertEquals(mapOf("Flash" to "32"), tags(2))
        assertEquals(mapOf("Flash" to "0"), tags(3))
        assertEquals(emptyMap<String, String>(), tags(1))
        assertEquals(emptyMap<String, String>(), tags(5))
        // Across all five states, exactly one warning is logged under the ExifData tag.
        assertEquals(Log.WARN to "Unknown flash state: null",
            ShadowLog.getLogsForTag("ExifData").single().let { it.type to it.msg })
    }

    @Test
    fun densityAndFontScaleConversions() {
        val sp = com.bumptech.glide.c_2.C(4294967296L, 100f)
        val density = Density(2f, 1f)
        // 1.5 at density 2 gives 3, and infinity clamps to Int.MAX_VALUE.
        assertEquals(3, WorkUtils.toPixelInt(1.5f, density))
        assertEquals(Int.MAX_VALUE, WorkUtils.toPixelInt(Float.POSITIVE_INFINITY, density))
        assertEquals(100f, WorkUtils.spToPx(sp, density))
        assertEquals(200f, WorkUtils.spToPxFloat(sp, density))
        assertEquals(sp, WorkUtils.pxToSp(100f, density))
        // The raw long 8589934592L is rejected with IllegalStateException.
        assertTrue(fails { WorkUtils.spToPx(8589934592L, density) } is IllegalStateException)

        val large = Density(1f, 2f)
        val dp = WorkUtils.spToPx(com.bumptech.glide.c_2.C(4294967296L, 20f), large)
        // At font scale 2 the result lies strictly between 20 and 40, and converting it back
        // recovers 20 within 0.01.
        assertTrue(dp > 20f && dp < 40f)
        assertEquals(20f, units.TextUnit.value(WorkUtils.pxToSp(dp, large)), 0.01f)

        assertEquals(9205357640488583168L, WorkUtils.toPixelSize(9205357640488583168L, density))
        // Density 2 doubles each coordinate of the packed offset, so (1, 3) becomes (2, 6); the
        // other long above comes back unchanged.
        assertEquals(geometry.OffsetUtil.pack(2f, 6f), WorkUtils.toPixelSize(geometry.OffsetUtil.pack(1f, 3f), density))
    }
}
