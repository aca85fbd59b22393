// Small replacement for obfuscated 4x4 matrix helpers (outside code): row-major, row vectors; only
// the members called.
package Y0

import android.graphics.Matrix

object MatrixOps {
    fun reset(m: FloatArray) {
        for (i in 0 until 16) m[i] = if (i % 5 == 0) 1f else 0f
    }

    /** Makes m move points by (x, y) before its own transform. */
    fun translate(m: FloatArray, x: Float, y: Float) {
        for (c in 0 until 4) m[12 + c] += m[c] * x + m[4 + c] * y
    }

    fun setFrom(m: FloatArray, matrix: Matrix) {
        val v = FloatArray(9)
        matrix.getValues(v)
        reset(m)
        m[0] = v[Matrix.MSCALE_X]
        m[1] = v[Matrix.MSKEW_Y]
        m[3] = v[Matrix.MPERSP_0]
        m[4] = v[Matrix.MSKEW_X]
        m[5] = v[Matrix.MSCALE_Y]
        m[7] = v[Matrix.MPERSP_1]
        m[12] = v[Matrix.MTRANS_X]
        m[13] = v[Matrix.MTRANS_Y]
        m[15] = v[Matrix.MPERSP_2]
    }
}
