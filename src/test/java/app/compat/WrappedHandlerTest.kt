/*
 * Tests for WrappedHandler across several wrapped types, each built from one collaborator: network
 * capabilities, state holders, ID3 parsing, file descriptors, window layout listeners, activity
 * bindings, outlines, item lookup, ad callbacks and web settings. Most tests make a single call
 * and assert on the collaborator's recorded state or on the returned value.
 */
package app.compat

import android.app.Activity
import android.graphics.Path
import android.net.NetworkCapabilities
import android.net.NetworkCapabilities.*
import android.os.ParcelFileDescriptor
import app.tasks.FramePredicate
import binding.ResultListener
import com.google.android.gms.internal.ads.*
import extractor.ExtractorInput
import graphics.GenericOutline
import host.*
import id3.Id3Frame
import java.io.*
import java.util.function.Consumer
import kotlin.jvm.internal.ClassReference
import loading.LoadResult
import lookup.FixedItem
import org.chromium.net.c_2
import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import rewarded.RewardedAdController
import state.*
import unit.*

@RunWith(RobolectricTestRunner::class)
class WrappedHandlerTest {
    private val activity by lazy { Robolectric.buildActivity(HostActivity::class.java).setup().get() }

    /** A window component as the reflective calls look it up. */
    class Component {
        /**
         * Listeners added through the reflective calls are kept here, so tests can fire them and
         * confirm removal.
         */
        val listeners = ArrayList<Consumer<Any?>>()
        fun addWindowLayoutInfoListener(activity: Activity, listener: Consumer<Any?>) = listeners.add(listener)
        fun removeWindowLayoutInfoListener(listener: Consumer<Any?>) = listeners.remove(listener)
    }

    @Test
    fun connectionTypes() {
        fun types(internet: Boolean, vararg transports: Int) = WrappedHandler.connectionTypes(NetworkCapabilities.Builder().apply {
            if (internet) addCapability(NET_CAPABILITY_INTERNET)
            transports.forEach { addTransportType(it) }
        }.build())
        // Each transport maps to its own name, listed in the order the transports were added.
        assertEquals(listOf("wifi", "vpn"), types(true, TRANSPORT_WIFI, TRANSPORT_VPN))
        // Internet capability with no recognised transport gives "other".
        assertEquals(listOf("other"), types(true))
        // Without the internet capability the transport is ignored, and null capabilities also
        // give "none".
        assertEquals(listOf("none", "none"), types(false, TRANSPORT_WIFI) + WrappedHandler.connectionTypes(null))
    }

    @Test
    fun updateState() {
        val handler = WrappedHandler(4)
        val first = Data("a", 2)
        val last = Final(IOException())
        // The Failure never becomes current, and a second Data with the same number 2 does not
        // replace the first one.
        listOf(Failure(IOException(), 5), first, Data("b", 2)).forEach(handler::updateState)
        assertSame(first, handler.getCurrentValue())
        listOf(Data("c", 3), last, Data("d", 9)).forEach(handler::updateState)
        // Final replaces the pending Data, and later Data is ignored even with a higher number, 9.
        assertSame(last, handler.getCurrentValue())
    }

    @Test
    fun readId3Tag() {
        // Builds a tag with a version 4 header whose size is 11 bytes per frame. Each frame is a
        // four-character id, a size of 1, two flag bytes and a one-byte payload.
        fun tag(vararg ids: String) = "ID3\u0004\u0000\u0000\u0000\u0000\u0000" + (11 * ids.size).toChar() + ids.joinToString("") { "$it\u0000\u0000\u0000\u0001\u0000\u0000x" }
        val input = ExtractorInput((tag("TIT2", "TPE1") + tag("TALB") + "fLaC").toByteArray(Charsets.ISO_8859_1))
        val metadata = WrappedHandler(8).readId3Tag(input, FramePredicate { _, _, _, id2, _ -> id2 != 'E'.code })
        // The predicate rejects TPE1, whose third id character is 'E', leaving TIT2 as the only
        // frame in the result.
        assertEquals(listOf("TIT2"), metadata!!.entries.map { (it as Id3Frame).id })
        val plain = ExtractorInput("fLaC".toByteArray())
        assertNull(WrappedHandler(8).readId3Tag(plain, null))
        // The first tag takes 10 + 22 = 32 bytes and the second 10 + 11 = 21, so peeking stops at
        // 53, just before "fLaC". Input without a tag leaves the position at 0.
        assertEquals(listOf(53, 0), listOf(input.peekPosition, plain.peekPosition))
    }

    @Test
    fun openChannel() {
        val file = File.createTempFile("body", null).apply { writeText("12345") }
        // The channel's size matches the file's five bytes.
        assertEquals(5, (WrappedHandler(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)) as c_2).d().size())
    }

    @Test
    fun addWindowLayoutListener() {
        val seen = ArrayList<Any?>()
        val component = Component()
        // The component is reached through its method names, so any object with matching method
        // signatures can take the listener.
        val subscription = WrappedHandler(javaClass.classLoader).addWindowLayoutListener(component, ClassReference(String::class.java), activity) { seen.add(it) }
        component.listeners.single().accept("folded")
        // Disposing the subscription removes the listener from the component.
        subscription.dispose()
        assertEquals(listOf("folded"), seen)
        assertTrue(component.listeners.isEmpty())
    }

    @Test
    fun getActivity() {
        val binding = HostActivityBinding(activity)
        val listener = object : ResultListener {}
        WrappedHandler(binding).apply { addListener(listener); assertSame(activity, getActivity()) }
        // Adding a listener through the handler registers it on the binding.
        assertEquals(listOf(listener), binding.resultListeners)
    }

    @Test
    fun createOutline() {
        val path = Path()
        assertSame(path, (WrappedHandler(path).createOutline_Pq9zytI(0, LayoutDirection.Ltr, Density(1f, 1f)) as GenericOutline).path)
    }

    @Test
    fun get() {
        val item = FixedItem()
        // The item is returned whatever position is asked for.
        assertSame(item, WrappedHandler(item).get(5))
    }

    @Test
    fun adCallbacks() {
        val listener = Hi()
        val result = LoadResult()
        var rewards = 0
        WrappedHandler(listener).apply { o(IOException("timeout")); a(result) }
        WrappedHandler(RewardedAdController { rewards++ }).c(rt())
        assertEquals(listOf("timeout", 5, result, 1), listOf(listener.error.message, listener.error.code, listener.result, rewards))
    }

    @Test
    fun setPaymentRequestEnabled() {
        var enabled = false
        WrappedHandler(WebSettingsBoundaryInterface { enabled = it }).setPaymentRequestEnabled(true)
        // The flag is forwarded to the boundary interface unchanged.
        assertTrue(enabled)
    }
}
