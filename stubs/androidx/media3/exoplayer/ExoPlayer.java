// Stand-in for media3's ExoPlayer interface (not served here): the type of the app's player.
package androidx.media3.exoplayer;

public interface ExoPlayer {
}
