package fontscale

import android.content.res.FontScaleConverter

/** The platform's non-linear font scaling curves, looked up by font scale. */
object ScaleTable {
    /**
     * Null when the platform has no curve for this fontScale.
     */
    fun forScale(fontScale: Float): Converter? = FontScaleConverter.forScale(fontScale)?.let { Converter(it) }

    class Converter(private val curve: FontScaleConverter) {
        fun spToDp(sp: Float): Float = curve.convertSpToDp(sp)

        fun dpToSp(dp: Float): Float = curve.convertDpToSp(dp)
    }
}
