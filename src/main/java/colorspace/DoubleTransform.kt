package colorspace

/** A transfer function of a color space. */
fun interface DoubleTransform {
    /**
     * Maps one channel value through the color space's transfer curve.
     */
    fun transform(value: Double): Double
}
