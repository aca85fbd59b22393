/*
 * Checks that WindowInsetsHelper.getWindowInsets returns the same system-bar insets as the current
 * window metrics of the context's WindowManager. The platform insets are converted with
 * toCompatInsets so that both sides compare as androidx Insets.
 */
package app.insets

import android.content.Context
import android.view.WindowInsets
import android.view.WindowManager
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WindowInsetsHelperTest {
    @Test
    fun insetsOfTheCurrentWindowMetrics() {
        val context: Context = RuntimeEnvironment.getApplication()
        val expected = context.getSystemService(WindowManager::class.java)!!.currentWindowMetrics.windowInsets
        val insets = WindowInsetsHelper.getWindowInsets(context)
        assertEquals(
            Insets.toCompatInsets(expected.getInsets(WindowInsets.Type.systemBars())),
            insets.getInsets(WindowInsetsCompat.Type.systemBars())
        )
    }
}
