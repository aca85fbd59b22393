/*
 * The first test drives the video player plugin through the flutter.io/videoPlayer method channel.
 * A create call for a path whose metadata is shadowed must reply with texture id 0 and then send
 * an initialized event on the matching event channel. The second test builds a
 * SurfaceTextureVideoPlayer directly and checks the engine's surface across calls and after
 * dispose.
 */
package app.video

import android.media.MediaMetadataRetriever.*
import android.os.Looper
import app.mediacommon.MediaEntry
import app.measure.TaggedDelegate
import app.options.PlayerOptions
import app.playback.PlayerEngine
import host.HostActivity
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.embedding.engine.renderer.FlutterRenderer
import io.flutter.plugin.common.*
import network.EventSink
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata

@RunWith(RobolectricTestRunner::class)
class SurfaceTextureVideoPlayerTest {

    @Test
    fun pluginCreatesPlayerThatReportsItsVideo() {
        val dart = Robolectric.buildActivity(HostActivity::class.java).setup().get().flutterEngine.dartExecutor
        val seen = ArrayList<Pair<String, Any?>>()
        dart.setDartSide { channel, message, _ -> seen.add(channel to StandardMethodCodec.INSTANCE.decodeEnvelope(message)) }
        // Registers metadata for the same path the create call uses: 1920x1080, rotation 90 and
        // duration 5000.
        mapOf(METADATA_KEY_VIDEO_WIDTH to "1920", METADATA_KEY_VIDEO_HEIGHT to "1080", METADATA_KEY_VIDEO_ROTATION to "90",
            METADATA_KEY_DURATION to "5000").forEach { (key, value) -> addMetadata("/clip.mp4", key, value) }
        val call = StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall("create", "/clip.mp4"))
        dart.handleMessageFromDart("flutter.io/videoPlayer", call) { seen.add("reply" to StandardMethodCodec.INSTANCE.decodeEnvelope(it)) }
        shadowOf(Looper.getMainLooper()).idle()
        // The event channel name ends in the texture id from the reply, and the rotation of 90
        // comes back as rotationCorrection.
        assertEquals(listOf("reply" to mapOf("textureId" to 0L), "flutter.io/videoPlayer/videoEvents0" to mapOf("event" to "initialized",
            "width" to 1920, "height" to 1080, "duration" to 5000L, "rotationCorrection" to 90)), seen)
    }

    @Test
    fun surfaceDetachedAndReattachedThenReleased() {
        val producer = FlutterRenderer().createSurfaceProducer()
        val sink = EventSink(DartExecutor(), "events")
        val player = SurfaceTextureVideoPlayer(TaggedDelegate(sink, 1), MediaEntry("/clip.mp4"), sink, producer, PlayerOptions())
        val engine = player.exoPlayer as PlayerEngine
        // A null second argument is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { player.createEventListener(engine, null) }
        player.j()
        player.d()
        assertNull(engine.surface)
        player.j()
        assertSame(producer.surface, engine.surface)
        player.dispose()
        // After dispose the engine holds no surface, and the producer's surface is no longer
        // valid.
        assertEquals(listOf(null, false), listOf(engine.surface, producer.surface.isValid))
    }
}
