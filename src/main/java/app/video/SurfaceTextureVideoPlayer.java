/*
 * Texture-backed player that connects ExoPlayer to a Flutter SurfaceProducer. It creates the
 * playback-info reporter with the producer's crop-and-rotation flag. Through the q_2 callbacks it
 * detaches the surface in d and reattaches it in j. surfaceDetached links the two callbacks, so j
 * restores the surface only after d has cleared it.
 */
package app.video;

import app.mediacommon.MediaEntry;

import app.playback.PlayerEngine;

import app.measure.TaggedDelegate;

import androidx.media3.exoplayer.ExoPlayer;

import app.player.PlayerListener;
import app.player.TexturePlayerBase;

import io.flutter.view.TextureRegistry;
import io.flutter.view.q_2;

import network.EventSink;

import app.options.PlayerOptions;

public final class SurfaceTextureVideoPlayer extends TexturePlayerBase implements q_2 {
    /**
     * True only between a d call and the next j call.
     */
    public boolean surfaceDetached;

    @Override // app.player.TexturePlayerBase
    public final PlayerListener createEventListener(ExoPlayer exoPlayer, TextureRegistry.SurfaceProducer surfaceProducer) {
        // The producer is needed to read its crop-and-rotation flag, so a null producer is
        // rejected here.
        if (surfaceProducer == null) {
            throw new IllegalArgumentException("surfaceProducer cannot be null to create an ExoPlayerEventListener for TextureVideoPlayer.");
        }
        // The flag is read once, when the listener is created, and is not refreshed afterwards.
        boolean handlesCropAndRotation = surfaceProducer.handlesCropAndRotation();
        ExoPlaybackInfoReporter reporter = new ExoPlaybackInfoReporter(exoPlayer, this.listenerTarget);
        reporter.handlesCropAndRotation = handlesCropAndRotation;
        return reporter;
    }

    @Override // app.player.TexturePlayerBase
    public final void dispose() {
        // The base class is disposed before the surface producer is released.
        super.dispose();
        this.surfaceProducer.release();
    }

    @Override // io.flutter.view.q_2
    public final void d() {
        ((PlayerEngine) this.exoPlayer).setSurface(null);
        // Records the detach so that j knows a surface must be restored.
        this.surfaceDetached = true;
    }

    @Override // io.flutter.view.q_2
    public final void j() {
        // A j call with no earlier d does nothing, and several j calls after one d reattach only
        // once.
        if (this.surfaceDetached) {
            ((PlayerEngine) this.exoPlayer).setSurface(this.surfaceProducer.getSurface());
            // getSurface is called when j runs, so the player receives the surface the producer
            // holds at that time.
            this.surfaceDetached = false;
        }
    }

    public SurfaceTextureVideoPlayer(TaggedDelegate taggedDelegate, MediaEntry mediaEntry, EventSink eventSink, TextureRegistry.SurfaceProducer surfaceProducer, PlayerOptions options) {
        super(taggedDelegate, mediaEntry, eventSink, surfaceProducer, options);
    }
}
