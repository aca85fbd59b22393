/*
 * Checks, inside a compose run, that reading ThemeDefaults.themeLocal with k gives null at the top
 * level. It gives dark inside the content that F0.d_2.b runs with themeLocal.a("dark").
 */
package app.functions

import androidx.compose.runtime.Composer
import app.sheet.compose
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThemeDefaultsTest {
    @Test
    fun themeLocalFallsBackToItsDefaultFactory() {
        val seen = mutableListOf<Any?>()
        compose { q ->
            seen += q.k(ThemeDefaults.themeLocal)
            F0.d_2.b(arrayOf(ThemeDefaults.themeLocal.a("dark")),
                N0.a_2 { c, _ -> seen += F0.q_2(c as Composer).k(ThemeDefaults.themeLocal) }, q, 0)
        }
        assertEquals(listOf(null, "dark"), seen)
    }
}
