/*
 * Builds WindowInsetsCompat from the current window metrics of a context's WindowManager, with no
 * view attached; currentWindowMetrics needs API level 30.
 */
package app.insets

import android.content.Context
import android.view.WindowManager
import androidx.core.view.WindowInsetsCompat

object WindowInsetsHelper {

    fun getWindowInsets(context: Context): WindowInsetsCompat {
        val windowMetrics = context.getSystemService(WindowManager::class.java)!!.currentWindowMetrics
        return WindowInsetsCompat.toWindowInsetsCompat(windowMetrics.windowInsets, null)
    }

}
