/*
 * Checks that DefaultValueProvider reads DefaultValues.value anew on every call.
 */
package app.animation

import org.junit.Assert.assertEquals
import org.junit.Test

class DefaultValueProviderTest {
    @Test
    fun readsTheDefaultOnEveryCall() {
        val saved = DefaultValues.value
        try {
            DefaultValues.value = 0.5f
            assertEquals(0.5f, DefaultValueProvider(), 0f)
            DefaultValues.value = 2f
            assertEquals(2f, DefaultValueProvider(), 0f)
        } finally {
            // Restores the shared value even when an assertion fails.
            DefaultValues.value = saved
        }
    }
}
