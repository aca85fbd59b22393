/*
 * Robolectric tests for MediaWorker, which is built from different argument lists, usually with a
 * leading int, and each test drives one role. The roles covered are choosing a section parser by
 * flags and stream type, reading caption formats and variable-length numbers from bytes, skipping
 * samples in a stream, counting across threads, logging by level and tag, hashing word windows,
 * writing JSON params, pinging URLs, reporting task results and encoding a bitmap. Each test
 * builds its own worker, so no worker state carries from one test to another.
 */
package app.media

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Base64
import android.util.JsonWriter
import android.util.Log
import com.google.android.gms.internal.ads.*
import extractor.ExtractorInput
import f3.SampleBuffer
import java.io.StringWriter
import java.nio.ByteBuffer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import tasks.PendingTask

@RunWith(RobolectricTestRunner::class)
class MediaWorkerTest {
    /**
     * Wraps the ints as bytes, keeping only each int's low eight bits, so 0xFF becomes the byte
     * -1.
     */
    private fun input(vararg bytes: Int) = ExtractorInput(ByteArray(bytes.size) { bytes[it].toByte() })

    @Test
    fun createSectionParser() {
        // The language and the 2 passed here come back as language and roleFlags on the second
        // reader checked below.
        val info = J2.r_2("eng", 2, ByteArray(0), null)
        // Each call builds a fresh worker with the given flags and an empty list, so the flags of
        // one call cannot affect another.
        fun parser(flags: Int, streamType: Int) = MediaWorker(flags, emptyList<Any>(), 0).createSectionParser(streamType, info)
        // With flags 1 and stream type 27, the parser wraps a T3.p_2 reader that allows non-IDR
        // keyframes but does not detect access units.
        val h264 = (parser(1, 27) as T3.x_2).reader as T3.p_2
        assertEquals(listOf(true, false), listOf(h264.allowNonIdrKeyframes, h264.detectAccessUnits))
        // Flags 64 with type 130 give a reader that carries the info's language and role flags and
        // a maximum header size of 4096.
        val dts = (parser(64, 130) as T3.x_2).reader as T3.f_2
        assertEquals(listOf("eng", 2, 4096), listOf(dts.language, dts.roleFlags, dts.maxHeaderSize))
        assertEquals("application/vnd.dvb.ait", (parser(0, 257) as T3.D_2).reader.mimeType)
        // Null marks an unsupported combination: type 27 with flags 4, type 130 with flags 0, and
        // the unknown type 999.
        assertEquals(listOf(null, null, null), listOf(parser(4, 27), parser(0, 130), parser(0, 999)))
    }

    @Test
    fun parseCaptionServices() {
        // ISO-8859-1 maps each char to one byte of the same value, so the literal gives these
        // exact bytes.
        val descriptor = "\u0086\u0007\u00C1eng\u0085\u0040\u0000".toByteArray(Charsets.ISO_8859_1)
        // single() fails the test unless exactly one format comes back from these bytes.
        val format = MediaWorker(0, ArrayList<Any>(), 0).parseCaptionServices(J2.r_2(null, 0, descriptor, null)).single() as G2.s_2
        assertEquals(listOf("application/cea-708", "eng", 5), listOf(format.sampleMimeType, format.language, format.accessibilityChannel))
        assertArrayEquals(byteArrayOf(1), format.initializationData.single() as ByteArray)
        val given = listOf<Any>()
        // For these bytes the worker returns the very list it was built with rather than a new
        // one, as assertSame checks.
        assertSame(given, MediaWorker(0, given, 0).parseCaptionServices(J2.r_2(null, 0, byteArrayOf(0x0A, 1, 0), null)))
    }

    @Test
    fun readVarLong() {
        val worker = MediaWorker(0, 0.toByte())
        // The 0x40 input uses two bytes and yields 2, and the 0x81 input uses one byte and yields
        // 1.
        assertEquals(listOf(2L, 1L), listOf(worker.readVarLong(input(0x40, 2)), worker.readVarLong(input(0x81))))
        // 2 + 1 bytes were read across both inputs, so position keeps adding up over calls instead
        // of resetting for each input.
        assertEquals(3, worker.position)
        // Five bytes give the full unsigned 32-bit value 4294967295, returned as a Long with no
        // sign extension.
        assertEquals(0xFFFFFFFFL, worker.readVarLong(input(0x08, 0xFF, 0xFF, 0xFF, 0xFF)))
        // A zero first byte yields Long.MIN_VALUE instead of throwing.
        assertEquals(Long.MIN_VALUE, worker.readVarLong(input(0)))
    }

    @Test
    fun readVarLongOfTheAdsCopy() {
        // With kind 10 the read goes through readAdsVarLong, and position counts the two bytes of
        // this single read.
        val worker = MediaWorker(10, 0.toByte())
        assertEquals(2L, worker.readAdsVarLong(input(0x40, 2)))
        assertEquals(2, worker.position)
    }

    @Test
    fun sampleStream() {
        var skipped = -1
        // t reports 2 samples for any time, and H records the count it is asked to skip.
        val queue = object : SampleBuffer() {
            override fun t(timeUs: Long, loadingFinished: Boolean) = 2

            override fun H(count: Int) {
                skipped = count
            }
        }
        // The 1 passed to MediaWorker picks the second queue in z0, the overridden one.
        val period = b3.r_2().apply { z0.addAll(listOf(b3.q_2(SampleBuffer(), false), b3.q_2(queue, false))) }
        val stream = MediaWorker(1, period, 0)
        // i asks the queue how many samples to skip for 1000, passes that 2 to H and returns the
        // same number.
        assertEquals(listOf(2, 2), listOf(stream.i(1000), skipped))
        // Once L0 is set, the stream is no longer ready and both p and i return -3.
        period.L0 = true
        assertFalse(stream.isReady())
        assertEquals(listOf(-3, -3), listOf(stream.p(M7.i_2(), O2.f_2(), 0), stream.i(1000)))
        period.G0 = L2.a_2("failed")
        // b throws the error type stored in G0.
        assertThrows(L2.a_2::class.java) { stream.b() }
    }

    @Test
    fun enqueueFloat() {
        val worker = MediaWorker(19, 0.toByte())
        // One call both returns the entry and stores it under 150 in the map of worker.value, and
        // position ends at 300 while the entry's c stays 0.
        val entry = worker.enqueueFloat(0.5f, 150)
        assertEquals(listOf(0, 300), listOf(entry.c, worker.position))
        assertSame(entry, (worker.value as k0.p_2).map[150])
    }

    @Test
    fun advance() {
        val counter = MediaWorker(16, 0.toByte())
        // Four threads each call advance 1000 times, and join waits for all of them; the total of
        // 4000 holds only if no increment is lost under contention.
        List(4) { Thread { repeat(1000) { counter.advance() } }.apply { start() } }.forEach { it.join() }
        assertEquals(4000, counter.position)
    }

    @Test
    fun logMessage() {
        // This worker's tag set holds only A.
        val logger = MediaWorker(1, hashSetOf("A"), 0)
        // Level 1 with tag B is dropped, level 1 with A is logged at DEBUG, and level 3 with B is
        // logged at WARN even though B is not in the set.
        logger.logMessage(1, "B", "skipped")
        logger.logMessage(1, "A", "debug")
        logger.logMessage(3, "B", "warning")
        // Filtering by tag leaves out log lines written by other code under Robolectric.
        val logs = ShadowLog.getLogs().filter { it.tag in setOf("A", "B") }
        assertEquals(listOf("debug" to Log.DEBUG, "warning" to Log.WARN), logs.map { it.msg to it.type })
    }

    @Test
    fun computeHash() {
        // Nine words, so windows of six consecutive words start at indices 0 to 3, giving four
        // windows.
        val words = "The quick brown fox jumps over the lazy dog".split(" ")
        // The result is URL-safe Base64 of the window hashes, each written as 4 big-endian bytes.
        val encoded = MediaWorker(10, 11).computeHash(arrayListOf(words.joinToString(" ")))
        val bytes = Base64.decode(encoded, Base64.URL_SAFE)
        // The expected windows are built from lowercased words, matching the worker's hashing.
        val lower = words.map { it.lowercase() }.toTypedArray()
        val windows = (0..3).map { gf.x(6, lower.copyOfRange(it, it + 6)) }
        // The comparison is made as sets, so the order and any repeats of hashes in the output do
        // not matter; each chunk is read as a signed int and then widened to Long.
        assertEquals(windows.toSet(), (0 until bytes.size / 4).map { ByteBuffer.wrap(bytes, it * 4, 4).int.toLong() }.toSet())
        // Empty input lines give no windows and an empty string.
        assertEquals("", MediaWorker(10, 11).computeHash(arrayListOf("", "")))
        // Kind 0 rejects the call with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { MediaWorker(0, 11).computeHash(arrayListOf("a")) }
    }

    @Test
    fun writeParams() {
        val out = StringWriter()
        JsonWriter(out).apply {
            // f writes a named field, so it must run inside an open object.
            beginObject()
            // The code 200 goes under params.firstline, and each map entry follows it as a sibling
            // of firstline.
            MediaWorker(200, mapOf("k" to "v"), 0).f(this)
            endObject()
            close()
        }
        assertEquals("""{"params":{"firstline":{"code":200},"k":"v"}}""", out.toString())
    }

    @Test
    fun pingUrl() {
        // Runnables given to the ym executor are collected here instead of being run, so the
        // queued report can be inspected.
        val queued = ArrayList<Runnable>()
        val config = gq()
        val client = UrlPingClient()
        val worker = MediaWorker(vq(config, AdLabel("ad"), client, Dr(ym { queued.add(it) }), null), 7)
        // While config.i0 is false, a sends the URL straight to the client.
        worker.a("first")
        config.i0 = true
        // After i0 is set, the URL is not sent; it is wrapped, together with the code 7 and the
        // label, in a report inside one queued vj runnable.
        worker.a("second")
        val report = (queued.single() as vj).report as E3_2
        assertEquals(listOf("first", 7, "ad", "second"), listOf(client.urls.single(), report.code, report.label, report.url))
        // o records the attribution reporting name in a list reached through a6.k_2.C, and the
        // newest entry is checked.
        worker.o(IllegalStateException())
        assertEquals("BufferingUrlPinger.attributionReportingManager", a6.k_2.C.h.reported.last())
    }

    @Test
    fun putRequestAgent() {
        val extras = Bundle()
        // Even with a null argument, a writes the value, under the key given by a6.k_2.C.k.
        MediaWorker(v8.s_2(Tk(extras)), 3).a(null)
        assertEquals("2", extras.getString(a6.k_2.C.k))
    }

    @Test
    fun logAfterTask() {
        val client = ft()
        // The worker serves as the continuation: its 42 and its payload go out as one event to the
        // client held by the finished task.
        val worker = MediaWorker(42, P3_2(byteArrayOf(1, 2)), 0)
        // Runnable::run runs the continuation on the calling thread, so result() is available
        // right away.
        assertEquals(true, PendingTask.succeeded(client).continueWith(Runnable::run, worker).result())
        val event = client.events.single() as H3.d_2
        assertEquals(42, event.b)
        assertArrayEquals(byteArrayOf(1, 2), event.payload)
        // For a failed task, m returns false without throwing.
        assertEquals(false, worker.m(PendingTask.forException(Exception())))
    }

    @Test
    fun transcodeToJpeg() {
        var recycled = 0
        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        val resource = object : b5.x_2 {
            override fun get() = bitmap

            // Counts recycles so the test can see that the worker releases the resource.
            override fun a() {
                recycled++
            }
        }
        // Kind 20 encodes the bitmap, and get() on the result gives the byte array.
        val bytes = MediaWorker(20, 0.toByte()).x(resource, Z4.h_2()).get() as ByteArray
        assertTrue(bytes.isNotEmpty())
        // The resource is recycled exactly once after encoding.
        assertEquals(1, recycled)
    }
}
