package units

import app.workutil.WorkUtils

/** Screen density and font scale: dp to px, and sp to dp. */
class Density(private val density: Float, private val scale: Float) {
    /**
     * toPx multiplies by density: 16 dp at density 2 gives 32 px.
     */
    fun toPx(dp: Float): Float = dp * density

    fun fontScale(): Float = scale

    fun toDp(sp: Long): Float = WorkUtils.spToPx(sp, this)
}
