/*
 * Gathers stateless helpers for several unrelated jobs: merging property snapshots and their paint
 * styles, naming network-type and work-state codes, thin accessors over a WorkDatabase2's
 * properties, combining brushes, writing flash tags into an ExifDirectory, converting between sp
 * and pixel values through a Density, and building strings or throwing NullPointerException.
 * mergeSnapshots calls mergeEntry once per key of the overriding map. The other functions stand
 * alone and share no state, so they can be called in any order.
 */
package app.workutil

import work.WorkId
import diagnostics.FatalErrorLog
import styling.Brush
import styling.BrushSupplier
import styling.ColoredBrush
import units.Density
import units.TextUnit
import config.CommonKeys
import config.ExifFlashSource
import config.ImmutableMap
import config.MapBuilder
import config.PreferenceMap
import config.PropertyKey
import config.PropertyMap
import config.WorkData
import config.WorkDatabase2
import config.WorkSpecColumns
import fontscale.ScaleTable
import checks.Assertions
import exif.ExifDirectory
import app.camerax.channel.SizeWrapper
import paint.Fill
import paint.PaintStyle
import paint.Stroke
import logging.Log2
import app.channel.handlers.StyleBuilder
import app.dispatch.Constraints
import geometry.OffsetUtil
import mapping.FlashModeMapper

object WorkUtils {

    /**
     * Throws only when param is exactly zero; any nonzero value returns silently.
     */
    fun throwNullParameter(param: Int, message: String) {
        if (param == 0) {
            throw NullPointerException(message)
        }
    }

    fun appendFields(sb: StringBuilder, first: Int, second: String, third: String, fourth: String) {
        sb.append(first)
        sb.append(second)
        sb.append(third)
        sb.append(fourth)
    }

    /**
     * Reports the builder's whole content, not just the parts appended here, to FatalErrorLog,
     * then throws a message-less NullPointerException, so this never returns normally.
     */
    fun appendAndFail(sb: StringBuilder, first: Int, second: String, third: String, fourth: String) {
        sb.append(first)
        sb.append(second)
        sb.append(third)
        sb.append(fourth)
        FatalErrorLog.report(sb.toString())
        throw NullPointerException()
    }

    /**
     * Starts from a copy of keysB, or an empty builder, and lets mergeEntry overlay each key of
     * keysA; when both are null it returns the shared EMPTY map without building anything.
     */
    fun mergeSnapshots(keysA: PropertyMap?, keysB: PropertyMap?): ImmutableMap {
        if (keysA == null && keysB == null) {
            return ImmutableMap.EMPTY
        }
        val builder = if (keysB != null) {
            MapBuilder.copyOf(keysB)
        } else {
            MapBuilder.create()
        }
        if (keysA != null) {
            for (key in keysA.keys()) {
                mergeEntry(builder, keysB, keysA, key)
            }
        }
        return ImmutableMap.from(builder)
    }

    // Values from [a] override those from [b]; paint styles are merged part by part.
    fun mergeEntry(builder: MapBuilder, b: PropertyMap?, a: PropertyMap, key: PropertyKey) {
        if (key == CommonKeys.PAINT_STYLE) {
            // For the style key, a missing style in a falls back to b's style, while the data
            // entry always comes from a.
            var value = a.valueOrDefault(key, null) as PaintStyle?
            val baseStyle = b?.valueOrDefault(key, null) as PaintStyle?
            val entry = a.dataFor(key)
            if (value == null) {
                value = baseStyle
            } else if (baseStyle != null) {
                // Starts from b's three parts and replaces each one only where a's part is
                // non-null; e.g. a = (fill null, stroke S1) and b = (fill F2, stroke S2) gives
                // fill F2 with stroke S1.
                val mergedBuilder = StyleBuilder(25, false)
                mergedBuilder.fill = baseStyle.fill
                mergedBuilder.stroke = baseStyle.stroke
                mergedBuilder.transform = baseStyle.size
                val fill = value.fill
                if (fill != null) {
                    mergedBuilder.fill = fill
                }
                val stroke = value.stroke
                if (stroke != null) {
                    mergedBuilder.stroke = stroke
                }
                val transform = value.size
                if (transform != null) {
                    mergedBuilder.transform = transform
                }
                value = PaintStyle(mergedBuilder.fill as Fill?, mergedBuilder.stroke as Stroke?, mergedBuilder.transform as SizeWrapper?)
            }
            builder.put(key, entry, value)
        } else {
            builder.put(key, a.dataFor(key), a.valueOf(key))
        }
    }

    /**
     * Codes 1 to 6 map to names; any other code gives the four-letter string "null", not a null
     * reference.
     */
    fun networkTypeName(code: Int): String {
        return when (code) {
            1 -> "NOT_REQUIRED"
            2 -> "CONNECTED"
            3 -> "UNMETERED"
            4 -> "NOT_ROAMING"
            5 -> "METERED"
            6 -> "TEMPORARILY_UNMETERED"
            else -> "null"
        }
    }

    /**
     * Uses the same scheme as networkTypeName, with its own code table.
     */
    fun workStateName(code: Int): String {
        return when (code) {
            1 -> "ENQUEUED"
            2 -> "RUNNING"
            3 -> "SUCCEEDED"
            4 -> "FAILED"
            5 -> "BLOCKED"
            6 -> "CANCELLED"
            else -> "null"
        }
    }

    fun hasEntry(db: WorkDatabase2, key: PropertyKey): Boolean {
        return db.properties().contains(key)
    }

    fun setValue(db: WorkDatabase2, key: WorkId) {
        db.properties().visit(key)
    }

    fun getConstraints(map: PreferenceMap): Constraints {
        // Constraints.DEFAULT is the fallback argument; the cast throws ClassCastException if the
        // stored value has another type.
        return map.valueOrDefault(WorkSpecColumns.CONSTRAINTS, Constraints.DEFAULT) as Constraints
    }

    fun getEntryValue(db: WorkDatabase2, key: PropertyKey): WorkData {
        return db.properties().dataFor(key)
    }

    fun getSetEntry(db: WorkDatabase2, key: PropertyKey): Set<*> {
        return db.properties().allDataFor(key)
    }

    fun getRunAttemptCount(map: PreferenceMap): Int {
        return map.valueOrDefault(WorkSpecColumns.RUN_ATTEMPT_COUNT, 0) as Int
    }

    fun getKeys(db: WorkDatabase2): Set<*> {
        return db.properties().keys()
    }

    /**
     * Four cases: both colored gives b's color with b's alpha; only b colored gives b; neither
     * colored gives b.orElse with a supplier over a; only a colored gives a, so a colored brush
     * wins over a non-colored one on either side.
     */
    fun mergeBrushes(a: Brush, b: Brush): Brush {
        if (b is ColoredBrush && a is ColoredBrush) {
            // A NaN alpha falls back to the value supplied by the other brush.
            return ColoredBrush(b.color, if (b.alpha.isNaN()) {
                (BrushSupplier(a, 0).invoke() as Number).toFloat()
            } else b.alpha)
        }
        return if (b is ColoredBrush) {
            b
        } else if (a !is ColoredBrush) {
            b.orElse(
                BrushSupplier(a, 1)
            )
        } else a
    }

    fun addFlashTags(flashSource: ExifFlashSource, dir: ExifDirectory) {
        // State 1 returns before any tag is written or any warning is logged.
        val rawState = flashSource.flashState()
        if (rawState == 1) {
            return
        }
        // Index 1 writes Flash 32, index 2 writes Flash 0, index 3 writes Flash 1 plus LightSource
        // 4, and any other index is marked with -1 for the warning path.
        val flashIndex = FlashModeMapper.toIndex(rawState)
        var lightFlag: Int
        var flashFlag: Int
        if (flashIndex == 1) {
            flashFlag = 32
            lightFlag = 0
        } else if (flashIndex == 2) {
            flashFlag = 0
            lightFlag = 0
        } else if (flashIndex != 3) {
            flashFlag = -1
            lightFlag = -1
        } else {
            flashFlag = 1
            lightFlag = 1
        }
        // The -1 marker ends here after logging the raw state's name, so an unmapped index writes
        // no tag.
        if (flashFlag == -1) {
            val stateName = when (rawState) {
                1 -> "UNKNOWN"
                2 -> "NONE"
                3 -> "READY"
                4 -> "FIRED"
                else -> "null"
            }
            Log2.warn("ExifData", "Unknown flash state: $stateName")
            return
        }
        val tags = dir.tags
        if (lightFlag == 1) {
            dir.setAttribute("LightSource", 4.toString(), tags)
        }
        dir.setAttribute("Flash", flashFlag.toString(), tags)
    }

    fun getObject(db: WorkDatabase2, key: PropertyKey): Any? {
        return db.properties().valueOf(key)
    }

    fun putObject(db: WorkDatabase2, key: PropertyKey, value: Any?): Any? {
        return db.properties().valueOrDefault(key, value)
    }

    fun putData(db: WorkDatabase2, key: PropertyKey, value: WorkData): Any? {
        return db.properties().valueWith(key, value)
    }

    /**
     * Infinite results become Int.MAX_VALUE instead of going through Math.round, and a NaN result
     * rounds to 0.
     */
    fun toPixelInt(value: Float, density: Density): Int {
        val scaled = density.toPx(value)
        return if (scaled.isInfinite()) Int.MAX_VALUE else Math.round(scaled)
    }

    fun spToPx(sp: Long, density: Density): Float {
        // 4294967296L is the Sp unit type
        if (TextUnit.type(sp) != 4294967296L) {
            throw IllegalStateException("Only Sp can convert to Px")
        }
        // A scaling curve is only looked up from a font scale of 1.03 upwards
        val spToPxCurve = if (density.fontScale() >= 1.03f) ScaleTable.forScale(density.fontScale()) else null
        // Below 1.03, or when the table has no entry for the scale, the result is linear: 16 sp at
        // font scale 1.0 gives 16.0.
        return if (spToPxCurve != null) spToPxCurve.spToDp(TextUnit.value(sp)) else density.fontScale() * TextUnit.value(sp)
    }

    /**
     * Unlike spToPx, this does not look up ScaleTable itself; it goes through density.toDp and
     * then density.toPx.
     */
    fun spToPxFloat(sp: Long, density: Density): Float {
        if (TextUnit.type(sp) != 4294967296L) {
            throw IllegalStateException("Only Sp can convert to Px")
        }
        return density.toPx(density.toDp(sp))
    }

    fun toPixelSize(size: Long, density: Density): Long {
        // The sentinel value is passed through unchanged
        if (size == 9205357640488583168L) {
            return 9205357640488583168L
        }
        // Reads the high 32 bits and the low 32 bits of size as two Float bit patterns, scales
        // each through density.toPx, and packs the pair again with OffsetUtil.pack.
        return OffsetUtil.pack(
            density.toPx(Float.fromBits((size shr 32).toInt())),
            density.toPx(Float.fromBits((size and 0xFFFFFFFFL).toInt()))
        )
    }

    fun pxToSp(px: Float, density: Density): Long {
        // Mirrors spToPx: from font scale 1.03 upward it uses the table's dpToSp, otherwise it
        // divides, e.g. 24 px at scale 1.5 with no table gives 16.
        val sp = if (density.fontScale() >= 1.03f) {
            val pxToSpCurve = ScaleTable.forScale(density.fontScale())
            if (pxToSpCurve != null) pxToSpCurve.dpToSp(px) else px / density.fontScale()
        } else {
            px / density.fontScale()
        }
        return com.bumptech.glide.c_2.C(4294967296L, sp)
    }

    fun isCompletedState(state: Int): Boolean {
        // Codes 3, 4 and 6 are the ones workStateName names SUCCEEDED, FAILED and CANCELLED.
        return state == 3 || state == 4 || state == 6
    }

    fun mapStateToIndex(state: Int): Int {
        // Codes 1 to 4 map to 0 to 3 and codes 5 to 11 map to 7 to 13, so 4, 5 and 6 never appear
        // as results; e.g. state 5 gives 7, and anything outside 1 to 11 throws
        // NullPointerException.
        return when (state) {
            1 -> 0
            2 -> 1
            3 -> 2
            4 -> 3
            5 -> 7
            6 -> 8
            7 -> 9
            8 -> 10
            9 -> 11
            10 -> 12
            11 -> 13
            else -> throw NullPointerException()
        }
    }

    @JvmStatic
    fun concatFields(s1: String, i1: Int, s2: String, i2: Int, s3: String): String {
        // Joins the parts in argument order, with ints as decimal text; e.g. ("w=", 3, ", h=", 4,
        // "") gives "w=3, h=4".
        return StringBuilder(s1)
            .append(i1)
            .append(s2)
            .append(i2)
            .append(s3)
            .toString()
    }

    fun concatStrings(a: String, b: String): String {
        return a + b
    }

    /**
     * This and the next two functions mutate the caller's builder and return its whole content,
     * including anything it held before.
     */
    fun appendAndGet(builder: StringBuilder, i: Int, suffix: String): String {
        builder.append(i)
        builder.append(suffix)
        return builder.toString()
    }

    fun appendCharAndGet(builder: StringBuilder, prefix: String, c: Char): String {
        builder.append(prefix)
        builder.append(c)
        return builder.toString()
    }

    fun appendTwoAndGet(builder: StringBuilder, a: String, b: String): String {
        builder.append(a)
        builder.append(b)
        return builder.toString()
    }

    fun newBuilderChecked(a: String, b: String): StringBuilder {
        // a and b go only to this call; the returned builder is new and empty.
        kotlin.jvm.internal.l_2.e(a, b)
        return StringBuilder()
    }

    fun checkValues(v1: Int, v2: Int, v3: Int, v4: Int, v5: Int) {
        // Each value is passed to Assertions.validate in argument order.
        Assertions.validate(v1)
        Assertions.validate(v2)
        Assertions.validate(v3)
        Assertions.validate(v4)
        Assertions.validate(v5)
    }
}
