/*
 * Exercises PlatformApi's static helpers against framework classes under Robolectric. The job
 * helpers must leave the trigger URI, its flags and both delays on the built JobInfo. A new crypto
 * pattern must hold zero encrypt and zero skip blocks. The priority queue factory must honour the
 * comparator it is given, and a locale span must keep its locale list in order.
 */
package app.platform2

import android.app.job.JobInfo
import android.app.job.JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS
import android.content.ComponentName
import android.net.Uri
import java.util.Locale
import java.util.PriorityQueue
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlatformApiTest {
    @Test
    fun jobTriggersOnContentChanges() {
        val uri = Uri.parse("content://media/external/images")
        val builder = JobInfo.Builder(1, ComponentName("app", "app.JobService"))
        // The descendants flag is passed so the flags assertion shows the value given to the
        // helper reaches the built job unchanged.
        PlatformApi.addContentUri(builder, PlatformApi.createTriggerContentUri(uri, FLAG_NOTIFY_FOR_DESCENDANTS))
        PlatformApi.setContentUpdateDelay(builder, 500)
        PlatformApi.setContentMaxDelay(builder, 2000)
        val job = builder.build()
        assertEquals(uri, job.triggerContentUris!![0].uri)
        assertEquals(FLAG_NOTIFY_FOR_DESCENDANTS, job.triggerContentUris!![0].flags)
        // JobInfo reports both delays as Long, so the expected list uses Long literals; a list of
        // Int values would not compare equal to it.
        assertEquals(listOf(500L, 2000L), listOf(job.triggerContentUpdateDelay, job.triggerContentMaxDelay))
    }

    @Test
    fun cryptoPatternStartsEmpty() {
        val pattern = PlatformApi.createCryptoPattern()
        assertEquals(listOf(0, 0), listOf(pattern.encryptBlocks, pattern.skipBlocks))
    }

    @Test
    fun priorityQueueOrdersByTheComparator() {
        @Suppress("UNCHECKED_CAST")
        val queue = PlatformApi.createPriorityQueue(reverseOrder<Int>()) as PriorityQueue<Int>
        queue.addAll(listOf(1, 3, 2))
        assertEquals(3, queue.poll())
    }

    @Test
    fun localeSpanCarriesTheLocaleList() {
        val span = PlatformApi.createLocaleSpan(PlatformApi.createLocaleList(arrayOf(Locale.FRANCE, Locale.US)))
        assertEquals(listOf(Locale.FRANCE, Locale.US), listOf(span.locales[0], span.locales[1]))
    }
}
