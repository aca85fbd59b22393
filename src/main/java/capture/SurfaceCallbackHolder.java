/*
 * Wraps a capture session's state callback so that each event it overrides runs on the executor
 * instead of on the thread that delivered it. onConfigured and onConfigureFailed forward to the
 * wrapped callback in a lambda. State events it does not override are not forwarded.
 */
package capture;

import android.hardware.camera2.CameraCaptureSession;
import android.view.Surface;
import app.util.BackgroundTask;
import java.util.concurrent.Executor;

/** Hands a capture session's state events to callback on the executor. */
public final class SurfaceCallbackHolder extends CameraCaptureSession.StateCallback {
    public final CameraCaptureSession.StateCallback callback;
    private final Executor executor;

    public SurfaceCallbackHolder(CameraCaptureSession.StateCallback callback, Executor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void onConfigured(CameraCaptureSession session) {
        executor.execute(() -> callback.onConfigured(session));
    }

    @Override
    public void onConfigureFailed(CameraCaptureSession session) {
        executor.execute(() -> callback.onConfigureFailed(session));
    }

    @Override
    public void onSurfacePrepared(CameraCaptureSession session, Surface surface) {
        // The prepared-surface event is not a lambda: it goes through a BackgroundTask of kind 7,
        // which is given this holder, the session and the surface.
        executor.execute(new BackgroundTask(7, this, session, surface));
    }
}
