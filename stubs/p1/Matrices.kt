// Small replacements for an obfuscated view-to-window matrix interface and helper (outside code):
// 4x4 row-major matrices; only the members called.
package p1

import android.view.View

interface WindowMatrixCalculator {
    fun calculateMatrixToWindow(view: View, matrix: FloatArray)
}

object MatrixUtils {
    /** Makes matrix apply other first: matrix = other x matrix. */
    fun preTransform(matrix: FloatArray, other: FloatArray) {
        val result = FloatArray(16)
        for (row in 0 until 4) {
            for (col in 0 until 4) {
                var sum = 0f
                for (k in 0 until 4) sum += other[row * 4 + k] * matrix[k * 4 + col]
                result[row * 4 + col] = sum
            }
        }
        result.copyInto(matrix)
    }
}
