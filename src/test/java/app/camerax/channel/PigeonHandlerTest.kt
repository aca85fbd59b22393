/*
 * Checks PigeonHandler, whose integer constructor argument picks its behaviour. The behaviours are
 * a colour transfer function, future combinators, channel message and reply handling, activity and
 * asset lookup, ad and messaging callbacks, and a static image decoder. Tests run under
 * Robolectric and read shared state such as ActivityProvider, SharedInstances,
 * InMemoryTokenStorage and ShadowLog after each call.
 */
package app.camerax.channel

import android.app.Activity
import android.graphics.Bitmap
import cameraplugin.ChannelError
import com.adapty.internal.crossplatform.ActivityProvider
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.unity3d.services.ads.token.InMemoryTokenStorage
import com.unity3d.services.core.webview.bridge.Invocation
import com.unity3d.services.core.webview.bridge.SharedInstances
import decoding.ImageDecodeException
import futures.FutureUtils
import holders.ValueHolder
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowLog
import resolution.AspectRatioRule
import resolution.ResolutionSelection
import selectors.SelectorOptions
import sessions.Session

@RunWith(RobolectricTestRunner::class)
class PigeonHandlerTest {

    @Test
    fun transformConvertsBetweenLinearAndSrgb() {
        // Case 21 applies the sRGB encoding curve, so 1.055 × 0.5^(1/2.4) − 0.055 ≈ 0.7354. Values
        // near zero take the linear segment, 12.92 × 0.002 = 0.02584, and negative input mirrors
        // by sign.
        val encode = PigeonHandler(21)
        assertEquals(0.7354, encode.transform(0.5), 1e-4)
        assertEquals(-0.7354, encode.transform(-0.5), 1e-4)
        assertEquals(0.02584, encode.transform(0.002), 1e-5)
        // Case 22 inverts case 21 to within 1e-12, and case 3 returns its input unchanged.
        assertEquals(0.5, PigeonHandler(22).transform(encode.transform(0.5)), 1e-12)
        assertEquals(0.002, PigeonHandler(22).transform(0.02584), 1e-5)
        assertEquals(0.5, PigeonHandler(3).transform(0.5), 0.0)
    }

    @Test
    fun applyTransformsFutures() {
        // Case 14 wraps the held value in a finished future. Case 15 combines a session's futures
        // into one that is done only when all are, listing results in input order.
        assertEquals("v", (PigeonHandler(14).apply(ValueHolder("v")) as ListenableFuture<*>).get())
        val pending = SettableFuture.create<Any?>()
        val all = PigeonHandler(15).apply(Session(listOf(FutureUtils.immediate(1), pending))) as ListenableFuture<*>
        assertFalse(all.isDone)
        pending.set(2)
        assertEquals(listOf(1, 2), all.get())
        val later = SettableFuture.create<Any?>()
        (PigeonHandler(15).apply(Session(listOf(later))) as ListenableFuture<*>).cancel(true)
        // Cancelling the combined future leaves its inputs uncancelled. Case 3 wraps null, and a
        // value of the wrong type throws ClassCastException.
        assertFalse(later.isCancelled)
        assertNull((PigeonHandler(3).apply(null) as ListenableFuture<*>).get())
        assertThrows(ClassCastException::class.java) { PigeonHandler(3).apply("x") }
    }

    @Test
    fun onMessageRepliesWithTheSelectorSetting() {
        val replies = ArrayList<Any?>()
        // The reply is a one-element list holding the selector's setting. If reading it throws
        // ChannelError, the reply is the error's code, message and details.
        PigeonHandler(0).onMessage(listOf(ResolutionSelection(AspectRatioRule.DEFAULT, null, null))) { replies.add(it) }
        val failing = object : SelectorOptions {
            override val setting: Any? get() = throw ChannelError("code", "message", "details")
        }
        PigeonHandler(0).onMessage(listOf(failing)) { replies.add(it) }
        assertEquals(listOf(listOf(AspectRatioRule.DEFAULT), listOf("code", "message", "details")), replies)
    }

    @Test
    fun replyTakesNewInstanceReplies() {
        for (caseId in listOf(0, 12, 5)) {
            // Each case accepts null, a one-element success list and a three-element error list.
            // An error list of only two entries throws IndexOutOfBoundsException.
            PigeonHandler(caseId).reply(null)
            PigeonHandler(caseId).reply(listOf(null))
            PigeonHandler(caseId).reply(listOf("code", "message", null))
            assertThrows(IndexOutOfBoundsException::class.java) { PigeonHandler(caseId).reply(listOf("code", "message")) }
        }
    }

    @Test
    fun invokeFindsActivityAndFiles() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        ActivityProvider.current = activity
        // invoke() returns ActivityProvider's current activity. Case 25 resolves the asset under
        // flutter_assets, while case 0 keeps the plain name.
        assertSame(activity, PigeonHandler(0).invoke())
        assertEquals("flutter_assets/logo.png", PigeonHandler(25).invoke("logo.png").path)
        assertEquals("logo.png", PigeonHandler(0).invoke("logo.png").path)
    }

    @Test
    fun invokeCallbackAndOnReadyReachTheAdsSdk() {
        val invocation = Invocation()
        // invokeCallback sends the invocation through SharedInstances, and onReady stores the
        // token in InMemoryTokenStorage.
        PigeonHandler(0).invokeCallback(invocation)
        assertSame(invocation, SharedInstances.sent.last())
        PigeonHandler(0).onReady("token")
        assertEquals("token", InMemoryTokenStorage.token)
    }

    @Test
    fun onSuccessLogsTheInstallationId() {
        PigeonHandler(0).onSuccess("fid")
        assertTrue(ShadowLog.getLogs().any { it.msg == "Starting InAppMessaging runtime with Installation ID fid" })
    }

    @Test
    fun decodeImageDecodesOrFails() {
        // A real 4x3 PNG decodes to width 4. With invalid data disallowed, junk fails, and the
        // message reports both the array length 4 and the given length 3.
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        assertEquals(4, PigeonHandler.decodeImage(png.size, png)!!.width)
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        val junk = byteArrayOf(1, 2, 3, 4)
        val error = assertThrows(ImageDecodeException::class.java) { PigeonHandler.decodeImage(3, junk) }
        assertEquals(
            "Could not decode image data with BitmapFactory. (data.length = 4, input length = 3)",
            error.message
        )
    }
}
