/*
 * Makes a new SurfaceControl transaction each time it is called.
 */
package app.transactions

import android.view.SurfaceControl

object Transactions {
    @JvmStatic
    fun newTransaction() = SurfaceControl.Transaction()
}
