package camerautil

import android.graphics.Rect
import android.util.Size

typealias Checks = checks.Checks

object TransformUtils {
    @JvmStatic
    fun rectToSize(rect: Rect) = Size(rect.width(), rect.height())
}
