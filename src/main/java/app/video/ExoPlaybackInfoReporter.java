/*
 * When playback is initialized, reports the video's width, height and duration, plus a rotation
 * value, to events. The rotation starts at 1 and is replaced by c0_2.g of the format's
 * rotationDegrees only when both dimensions are nonzero and handlesCropAndRotation is false. If
 * c0_2.g throws IllegalArgumentException, the default is kept, and c0_2.i turns the rotation into
 * the value that is sent.
 */
package app.video;

import app.mediacommon.TrackFormat;
import app.mediacommon.VideoDimensions;

import app.playback.PlayerEngine;

import app.measure.TaggedDelegate;

import androidx.media3.exoplayer.ExoPlayer;

import com.google.android.gms.internal.play_billing.c0_2;

import app.player.PlayerListener;

import j$.util.Objects;

public final class ExoPlaybackInfoReporter extends PlayerListener {
    /**
     * Defaults to false, so rotation is applied unless whoever creates the reporter sets this to
     * true.
     */
    public boolean handlesCropAndRotation;

    public ExoPlaybackInfoReporter(ExoPlayer player, TaggedDelegate taggedDelegate) {
        super(player, taggedDelegate);
    }

    @Override
    public final void reportInitialized() {
        PlayerEngine engine = (PlayerEngine) this.player;
        // verifyThread is called before each read of engine state.
        engine.verifyThread();
        VideoDimensions dimensions = engine.videoDimensions;
        int width = dimensions.width;
        int height = dimensions.height;
        int rotation = 1;
        // Rotation is only corrected here when the surface producer does not handle it itself
        if (width != 0 && height != 0 && !handlesCropAndRotation) {
            engine.verifyThread();
            TrackFormat format = engine.videoFormat;
            // If the dimensions are nonzero but no video format is set, this throws a
            // NullPointerException and no event is sent.
            Objects.requireNonNull(format);
            // A rotation value that c0_2.g rejects leaves rotation at 1 instead of ending the
            // report.
            try {
                rotation = c0_2.g(format.rotationDegrees);
            } catch (IllegalArgumentException unused) {
            }
        }
        events.sendInitializedEvent(width, height, engine.getDuration(), c0_2.i(rotation));
    }
}
