/*
 * Calls AttachedSurfaceControl.applyTransactionOnDraw from a static method and passes back its
 * result.
 */
package app.common

import android.view.AttachedSurfaceControl
import android.view.SurfaceControl

object SurfaceCompat {
    @JvmStatic
    fun applyTransactionOnDraw(root: AttachedSurfaceControl, transaction: SurfaceControl.Transaction) = root.applyTransactionOnDraw(transaction)
}
