/*
 * Checks that the locale resolver picked for the running SDK level turns a language tag into the
 * matching Locale and reports the platform default LocaleList as its preferred locales. It also
 * checks that a legacy resolver built for an older level gives the same Locale for the tag but
 * reports just the JVM default Locale. The default list is swapped in for the check and restored
 * in the finally block, so later tests see the saved list.
 */
package app.platform2

import android.os.LocaleList
import app.channel.handlers.StyleBuilder
import compat.LegacyLocaleResolver
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocaleResolversTest {
    @Test
    fun resolverForTheSdkLevelResolvesTagsAndReportsPreferredLocales() {
        val resolver = LocaleResolvers.localeResolver
        assertTrue(resolver is StyleBuilder) // SDK 35
        val saved = LocaleList.getDefault()
        try {
            LocaleList.setDefault(LocaleList(Locale.GERMANY, Locale.US))
            assertEquals(Locale.forLanguageTag("pt-BR"), resolver.resolveLocale("pt-BR"))
            assertEquals(listOf(Locale.GERMANY, Locale.US), resolver.preferredLocales.locales)
        } finally {
            LocaleList.setDefault(saved)
        }
        val legacy = LegacyLocaleResolver(7) // below SDK 24
        assertEquals(Locale.forLanguageTag("pt-BR"), legacy.resolveLocale("pt-BR"))
        assertEquals(listOf(Locale.getDefault()), legacy.preferredLocales.locales)
    }
}
