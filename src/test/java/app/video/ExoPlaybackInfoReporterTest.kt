/*
 * report() makes ExoPlaybackInfoReporter send one initialized event for a video 480 high, with the
 * given width and an optional track rotation. It returns the decoded event that the fake Dart side
 * received. The test pins down when rotationCorrection is added.
 */
package app.video

import app.mediacommon.*
import app.measure.TaggedDelegate
import app.playback.PlayerEngine
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.StandardMethodCodec
import network.EventSink
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExoPlaybackInfoReporterTest {

    private fun report(width: Int, rotation: Int?, handlesCropAndRotation: Boolean): Any? {
        val dart = DartExecutor()
        var event: Any? = null
        dart.setDartSide { _, message, _ -> event = StandardMethodCodec.INSTANCE.decodeEnvelope(message) }
        val engine = PlayerEngine(MediaEntry("/clip.mp4"))
        engine.videoDimensions = VideoDimensions(width, 480)
        // A null rotation leaves the engine without a video format.
        engine.videoFormat = rotation?.let { TrackFormat(it) }
        ExoPlaybackInfoReporter(engine, TaggedDelegate(EventSink(dart, "events"), 1)).apply {
            this.handlesCropAndRotation = handlesCropAndRotation
        }.reportInitialized()
        return event
    }

    @Test
    fun rotationIsCorrectedOnlyWhenKnownAndNotHandled() {
        val plain = mapOf("event" to "initialized", "width" to 640, "height" to 480, "duration" to 0L)
        assertEquals(plain + ("rotationCorrection" to 270), report(640, 270, false))
        // There is no correction when the reporter handles rotation itself or for 45 degrees, and
        // a zero width is reported as 0 without failing.
        assertEquals(listOf(plain, plain, plain + ("width" to 0)), listOf(report(640, 270, true), report(640, 45, false), report(0, null, false)))
    }
}
