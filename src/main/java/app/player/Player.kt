package app.player

import androidx.media3.exoplayer.ExoPlayer
import app.mediacommon.MediaEntry
import app.measure.TaggedDelegate
import app.options.PlayerOptions
import app.playback.PlayerEngine
import io.flutter.view.TextureRegistry
import network.EventSink

/** Listens to a player, and tells events once it is initialized. */
abstract class PlayerListener(@JvmField val player: ExoPlayer, @JvmField val events: TaggedDelegate) {
    abstract fun reportInitialized()
}

/**
 * A video player that renders into a surface producer's surface. It prepares its media at once and
 * its event listener reports to listenerTarget.
 */
abstract class TexturePlayerBase(
    @JvmField val listenerTarget: TaggedDelegate,
    mediaEntry: MediaEntry,
    eventSink: EventSink,
    @JvmField val surfaceProducer: TextureRegistry.SurfaceProducer?,
    options: PlayerOptions
) {
    /**
     * The engine is built on the constructing thread, which must have a Looper.
     */
    @JvmField
    val exoPlayer: ExoPlayer = PlayerEngine(mediaEntry)

    init {
        // The subclass's createEventListener runs during construction, before its own properties
        // are set. A null surfaceProducer throws on the next line.
        val listener = createEventListener(exoPlayer, surfaceProducer)
        (exoPlayer as PlayerEngine).setSurface(surfaceProducer!!.getSurface())
        // Preparation is posted, so reportInitialized comes only after construction has ended.
        exoPlayer.prepare(listener)
    }

    abstract fun createEventListener(exoPlayer: ExoPlayer, surfaceProducer: TextureRegistry.SurfaceProducer?): PlayerListener

    open fun dispose() = (exoPlayer as PlayerEngine).release()
}
