package app.audio;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import app.compat.AudioReleaseListener;
import app.dispatch.DispatchRunnable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Releases audio tracks on a thread of their own, which the last pending release lets go; the
 * releases are counted under releaseLock.
 */
public final class AudioTrackReleaser {
    public static final Object releaseLock = new Object();
    public static int pendingReleaseCount;
    public static ExecutorService releaseExecutor;

    /** Releases track off this thread; listener is told of it on this thread's looper. */
    public static void release(AudioTrack track, AudioReleaseListener listener, AudioTrackConfig config) {
        // Made before the hand-off so listener hears back on the caller's looper; the calling
        // thread must have a looper.
        Handler handler = new Handler(Looper.myLooper());
        synchronized (releaseLock) {
            // Made when first needed, and made again after the last pending release has let the
            // previous one go.
            if (releaseExecutor == null) {
                releaseExecutor = Executors.newSingleThreadExecutor();
            }
            pendingReleaseCount++;
            releaseExecutor.execute(new DispatchRunnable(track, listener, handler, config, 2));
        }
    }
}
