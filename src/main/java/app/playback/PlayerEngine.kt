/*
 * Plays one media entry, bound to the looper of the thread that created it. Prepare posts a task
 * to that looper that uses MediaMetadataRetriever to read the width, height, rotation and
 * duration. The task stores them in fields and then calls the listener's reportInitialized.
 * setSurface, and release through it, check the calling thread first.
 */
package app.playback

import android.media.MediaMetadataRetriever
import android.os.Handler
import android.os.Looper
import android.view.Surface
import androidx.media3.exoplayer.ExoPlayer
import app.mediacommon.MediaEntry
import app.mediacommon.TrackFormat
import app.mediacommon.VideoDimensions
import app.player.PlayerListener

/**
 * The app's video player, used from the thread that made it. Preparing reads the media's video
 * size, rotation and duration, then tells the listener on that thread.
 */
class PlayerEngine(private val media: MediaEntry) : ExoPlayer {
    /**
     * Construction throws if the creating thread has no looper. Later thread checks and the
     * prepare post both use this looper.
     */
    private val looper = Looper.myLooper()!!
    @JvmField
    var videoDimensions = VideoDimensions(0, 0)
    @JvmField
    var videoFormat: TrackFormat? = null
    private var duration = 0L
    var surface: Surface? = null
        private set

    fun verifyThread() = check(Looper.myLooper() == looper) { "Player is accessed on the wrong thread" }

    fun getDuration(): Long = duration

    fun setSurface(surface: Surface?) {
        verifyThread()
        this.surface = surface
    }

    fun prepare(listener: PlayerListener) {
        Handler(looper).post {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(media.uri)
                // Missing or non-numeric metadata reads as 0, so a file without video size data
                // gives 0 by 0 dimensions.
                fun read(key: Int) = retriever.extractMetadata(key)?.toIntOrNull() ?: 0
                videoDimensions = VideoDimensions(
                    read(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH),
                    read(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))
                // A width of 0 leaves videoFormat null, and rotation is not read.
                if (videoDimensions.width != 0) {
                    videoFormat = TrackFormat(read(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION))
                }
                duration = read(MediaMetadataRetriever.METADATA_KEY_DURATION).toLong()
            } finally {
                retriever.release()
            }
            listener.reportInitialized()
        }
    }

    fun release() = setSurface(null)
}
