/*
 * Checks PigeonCallbackHandler, whose constructor arguments, usually a target plus an integer
 * case, choose its behaviour. The behaviours are future adapters, codec scoring, in-app message
 * display, component factories, SEI caption parsing, Pigeon channel constructors, reply logging
 * and task reporting. Channel tests either encode messages with StandardMessageCodec and send them
 * through the DartExecutor of a HostActivity's Flutter engine, or call onMessage directly. Created
 * objects are then read back from the registrar's instance manager.
 */
package app.camerax.pigeon

import android.hardware.display.DisplayManager
import android.hardware.camera2.CaptureRequest
import android.util.Range
import android.util.Size
import android.view.Display
import androidx.camera.core.CameraInfo
import androidx.concurrent.futures.CallbackToFutureAdapter
import app.audio.AudioSource
import cameraplugin.CallTarget
import cameraplugin.CameraPlugin
import cameraplugin.CameraProxyApi
import cameraplugin.CameraProxyInstance
import cameraplugin.CaptureProxyApi
import cameraplugin.CaptureProxyInstance
import cameraplugin.PendingCall
import cameraplugin.PreferredSizeFilter
import cameraplugin.ProxyApiRegistrar
import cameraplugin.instanceManager
import cameraplugin.SelectionProxyApi
import cameraplugin.SelectionProxyInstance
import cameraplugin.StrongReferenceRequest
import cea.TrackSink
import codec.CodecDescriptor
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.inappmessaging.FirebaseInAppMessagingRegistrar
import com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay
import com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplayRegistrar
import components.ComponentSource
import displaycallbacks.CallbacksFactory
import displaycallbacks.MessageDisplayCallbacks
import firebaseplugin.ValueResultCallback
import firebaseplugin.VoidResultCallback
import format.MediaFormatInfo
import host.HostActivity
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMessageCodec
import loading.LoadTaskInfo
import mapped.MappedResult
import mappers.ResultMapper
import media.ParsableBytes
import messagedisplay.DisplayListener
import messagedisplay.MessagingController
import messagemodel.TriggeredMessage
import metering.DisplayOrientedPointFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import processing.SettableFutureHolder
import processing.SurfaceOutputEntry
import resolution.AspectRatioRule
import resolution.ResolutionSelection
import seireader.SeiReaderState
import tasks.PendingTask

@RunWith(RobolectricTestRunner::class)
class PigeonCallbackHandlerTest {

    @Test
    fun attachCompleterHandsOverTheCompleter() {
        val holder = SettableFutureHolder()
        // Case 15 hands the completer to the holder and tags the future with the holder's hash
        // code. Completing through the holder then resolves the future.
        val settable = CallbackToFutureAdapter.getFuture(PigeonCallbackHandler(holder, 15))
        assertTrue(settable.toString().contains("SettableFuture hashCode: ${holder.hashCode()}"))
        holder.completer!!.set("done")
        assertEquals("done", settable.get())
        val output = SurfaceOutputEntry()
        // Case 16 stores the close completer on the output, so setting it finishes the returned
        // future.
        val closed = CallbackToFutureAdapter.getFuture(PigeonCallbackHandler(output, 16))
        output.closeCompleter!!.set(null)
        assertTrue(closed.isDone)
        // Case 0 releases the audio source on its executor, here run inline, and the future is
        // done at once.
        val source = AudioSource { it.run() }
        assertTrue(CallbackToFutureAdapter.getFuture(PigeonCallbackHandler(source, 0)).isDone && source.released)
    }

    @Test
    fun scoreMatchesMimeTypeAndProfile() {
        val handler = PigeonCallbackHandler(MediaFormatInfo("audio/eac3-joc", 1, 5), 0)
        // A format of audio/eac3-joc scores 1 against both eac3-joc and plain eac3 codecs with the
        // same second field. It scores 0 for ac3 or for a different second field.
        assertEquals(1, handler.score(CodecDescriptor("audio/eac3-joc", 1, 3)))
        assertEquals(1, handler.score(CodecDescriptor("audio/eac3", 1, 3)))
        assertEquals(0, handler.score(CodecDescriptor("audio/ac3", 1, 3)))
        assertEquals(0, handler.score(CodecDescriptor("audio/eac3", 2, 3)))
    }

    @Test
    fun acceptDisplaysTheTriggeredMessage() {
        val controller = MessagingController(CallbacksFactory("store", "clock", "schedulers", "limiter", "limit", "cache", "logger"))
        // With no display listener set, accepting null completes without effect.
        PigeonCallbackHandler(controller, 0).accept(null)
        val shown = ArrayList<MessageDisplayCallbacks>()
        controller.displayListener = DisplayListener { message, callbacks -> if (message == "message") shown.add(callbacks) }
        PigeonCallbackHandler(controller, 0).accept(TriggeredMessage("message", "event"))
        // Display callbacks built for a message carry the factory's impression store and metrics
        // logger, together with the message and its triggering event.
        assertEquals(listOf("store", "logger", "message", "event"),
            shown.flatMap { listOf(it.impressionStore, it.metricsLogger, it.message, it.triggeringEvent) })
    }

    @Test
    fun applyMapsThroughTheFunction() {
        // apply passes the input through the mapper and returns the mapper's result.
        assertEquals("x", PigeonCallbackHandler(ResultMapper { MappedResult(it) }, 0).apply("x")!!.value)
    }

    @Test
    fun createBuildsInAppMessagingComponents() {
        val container = object : ComponentSource {}
        val messaging = PigeonCallbackHandler(FirebaseInAppMessagingRegistrar(), 25).create(container)
        val display = PigeonCallbackHandler(FirebaseInAppMessagingDisplayRegistrar(), 26).create(container)
        // Cases 25 and 26 build the messaging and display components bound to the same container.
        assertSame(container, (messaging as FirebaseInAppMessaging).container)
        assertSame(container, (display as FirebaseInAppMessagingDisplay).container)
    }

    @Test
    fun consumeHandsCaptionsToEachOutput() {
        val samples = ArrayList<Any>()
        val sink = object : TrackSink {
            override fun sampleData(data: ParsableBytes, length: Int) {
                samples.add(data.data.copyOfRange(data.position, data.position + length).toList())
            }

            override fun sampleMetadata(timeUs: Long, flags: Int, size: Int, offset: Int) {
                samples.add("$timeUs $flags $size")
            }
        }
        val cc = listOf(0xFC, 0x94, 0x20, 0xFC, 0x41, 0x42)
        val sei = listOf(5, 2, 0, 0) + // another payload, skipped
            listOf(4, 16, 0xB5, 0, 0x31, 0x47, 0x41, 0x39, 0x34, 3, 0x42, 0xFF) + cc + // ATSC GA94, two triplets
            listOf(4, 12, 0xB5, 0, 0x2F, 3, 4, 0x41, 0xFF, 0xFC, 0x80, 0x80) + // DirecTV, one triplet
            listOf(4, 40, 0x80) // runs past the end
        val bytes = ParsableBytes(sei.map { it.toByte() }.toByteArray())
        // Each caption block goes to every output in turn before the next block: its bytes first,
        // then metadata at time 1000 with flag 1. The size is three bytes per triplet, so 6 for
        // two triplets and 3 for one. The skipped payload and the truncated tail produce nothing.
        PigeonCallbackHandler(SeiReaderState(arrayOf(sink, sink)), 0).consume(1000L, bytes)
        val first = listOf(cc.map { it.toByte() }, "1000 1 6")
        val second = listOf(listOf(0xFC, 0x80, 0x80).map { it.toByte() }, "1000 1 3")
        assertEquals(first + first + second + second, samples)
    }

    @Test
    fun dispatchHandsTheCallToItsTarget() {
        val calls = ArrayList<PendingCall?>()
        val call = PendingCall()
        // The outer handler forwards the call to the inner one, which passes it to its target.
        PigeonCallbackHandler(PigeonCallbackHandler(CallTarget { calls.add(it) }, 0), 0).dispatch(call)
        assertEquals(listOf(call), calls)
    }

    @Test
    fun onMessageMakesSizesAndRangesForTheDartSide() {
        val dart = Robolectric.buildActivity(HostActivity::class.java).setup().get().flutterEngine.dartExecutor
        val channel = "dev.flutter.pigeon.camera_android_camerax."
        // A constructor call replies with a one-element list holding null on success.
        assertEquals(listOf(null), send(dart, channel + "CameraSize.pigeon_defaultConstructor", listOf(7L, 1920L, 1080L)))
        assertEquals(listOf(null), send(dart, channel + "CameraIntegerRange.pigeon_defaultConstructor", listOf(8L, 15L, 30L)))
        val taken = send(dart, channel + "CameraSize.pigeon_defaultConstructor", listOf(7L, 1L, 1L)) as List<*>
        // Reusing identifier 7 fails with an error reply whose second entry names the identifier.
        assertEquals("java.lang.IllegalArgumentException: Identifier has already been added: 7", taken[1])
        val reversed = send(dart, channel + "CameraIntegerRange.pigeon_defaultConstructor", listOf(9L, 30L, 15L)) as List<*>
        // android.util.Range rejects a lower bound above the upper, so 30 to 15 comes back with
        // IllegalArgumentException as the error code.
        assertEquals("IllegalArgumentException", reversed[0])
    }

    private fun send(dart: DartExecutor, channel: String, message: Any?): Any? {
        // Starts as none so that a missing reply stays distinguishable from a null one.
        var reply: Any? = "none"
        dart.handleMessageFromDart(channel, StandardMessageCodec.INSTANCE.encodeMessage(message)) {
            reply = StandardMessageCodec.INSTANCE.decodeMessage(it)
        }
        return reply
    }

    @Test
    fun onMessageMakesEachKindUnderItsIdentifier() {
        val app = RuntimeEnvironment.getApplication()
        val display = app.getSystemService(DisplayManager::class.java)!!.getDisplay(Display.DEFAULT_DISPLAY)
        // The registrar is built on a context tied to the default display.
        val registrar = ProxyApiRegistrar(DartExecutor(), app.createDisplayContext(display), CameraPlugin())
        val camera = CameraProxyApi(registrar)
        val capture = CaptureProxyApi(registrar)
        val selection = SelectionProxyApi(registrar)
        val cameraInfo = object : CameraInfo {}
        val size = Size(640, 480)
        val made = listOf(
            PigeonCallbackHandler(camera, 2) to listOf(2L),
            PigeonCallbackHandler(camera, 3) to listOf(3L, 15L, 30L),
            PigeonCallbackHandler(capture, 4) to listOf(4L, 640L, 480L),
            PigeonCallbackHandler(capture, 5) to listOf(5L),
            PigeonCallbackHandler(selection, 6) to listOf(6L, mapOf(CaptureRequest.CONTROL_AE_LOCK to true, CaptureRequest.CONTROL_AF_MODE to null)),
            PigeonCallbackHandler(camera, 7) to listOf(7L, cameraInfo, 0.5, 0.25),
            PigeonCallbackHandler(capture, 8) to listOf(8L),
            PigeonCallbackHandler(camera, 9) to listOf(9L, size),
            PigeonCallbackHandler(selection, 10) to listOf(10L, null, null, null),
            PigeonCallbackHandler(selection, 11) to listOf(11L)
        ).map { (handler, message) ->
            var reply: Any? = null
            handler.onMessage(message) { reply = it }
            assertEquals(listOf(null), reply)
            // Each case creates one object under the identifier given as the message's first
            // element and replies with null. The object is then read back by that identifier.
            registrar.instanceManager.getInstance(message[0] as Long)
        }
        assertSame(camera, (made[0] as CameraProxyInstance).api)
        // Cases 3, 4 and 5 yield a 15..30 range, the 640x480 size and the CONTROL_AE_LOCK key.
        assertEquals(listOf(Range(15, 30), size, CaptureRequest.CONTROL_AE_LOCK), made.subList(1, 4))
        // Case 6 keeps only the non-null entries of the options map.
        assertEquals(mapOf(CaptureRequest.CONTROL_AE_LOCK to true), made[4])
        // Case 7 keeps 0.25, its last argument, as the point factory's height.
        assertEquals(0.25f, (made[5] as DisplayOrientedPointFactory).height)
        assertSame(capture, (made[6] as CaptureProxyInstance).api)
        assertSame(size, (made[7] as PreferredSizeFilter).preferredSize)
        // Case 10 with all-null arguments falls back to the default aspect ratio rule.
        assertSame(AspectRatioRule.DEFAULT, (made[8] as ResolutionSelection).aspectRatioRule)
        assertSame(selection, (made[9] as SelectionProxyInstance).api)
    }

    @Test
    fun replyLogsAFailedStrongReferenceRemoval() {
        val handler = PigeonCallbackHandler(StrongReferenceRequest(42L), 0)
        handler.reply(listOf(null))
        handler.reply(listOf("code", "message", null))
        handler.reply("no channel")
        // A success list logs nothing, while an error list and a non-list reply each log one
        // failure for identifier 42.
        assertEquals(2, ShadowLog.getLogsForTag("PigeonProxyApiRegistrar")
            .count { it.msg == "Failed to remove Dart strong reference with identifier: 42" })
    }

    @Test
    fun invokeCopiesLoadDataOrAnswersTheCall() {
        val listener = TaskListener()
        // The five-argument form copies the load task's data to the listener.
        PigeonCallbackHandler(null, null, LoadTaskInfo("data"), null, false).invoke(listener)
        assertEquals("data", listener.taskData)
        val answers = ArrayList<Any?>()
        val result = object : MethodChannel.Result {
            override fun success(result: Any?) { answers.add(result) }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
            override fun notImplemented() {}
        }
        // Case 1 answers the method call with success and the invoked argument.
        PigeonCallbackHandler(result, 1).invoke("paywall")
        assertEquals(listOf<Any?>("paywall"), answers)
    }

    @Test
    fun onCompleteReportsTheTask() {
        val events = ArrayList<Any?>()
        val failure = Exception("failed")
        val void = object : VoidResultCallback {
            override fun success() { events.add("void") }
            override fun error(error: Exception?) { events.add(error) }
        }
        val value = object : ValueResultCallback {
            override fun success(result: Any?) { events.add(result) }
            override fun error(error: Exception?) { events.add(error) }
        }
        // Case 17 reports success on a void callback without passing the value, while case 0
        // passes the value on. Both forward a failure's exception unchanged.
        PigeonCallbackHandler(void, 17).onComplete(PendingTask.succeeded("ignored"))
        PigeonCallbackHandler(void, 17).onComplete(PendingTask.forException(failure))
        PigeonCallbackHandler(value, 0).onComplete(PendingTask.succeeded("result"))
        PigeonCallbackHandler(value, 0).onComplete(PendingTask.forException(failure))
        assertEquals(listOf("void", failure, "result", failure), events)
    }
}
