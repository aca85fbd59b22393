/*
 * Re-posts a camera capture session's callbacks onto [executor]. Each overridden callback packs
 * this holder, its arguments and a kind code into a DispatchRunnable and submits it. Callbacks not
 * overridden keep the base class's empty defaults.
 */
package app.common

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import app.dispatch.DispatchRunnable
import java.util.concurrent.Executor

/** Hands a capture session's results on to [callback] on [executor]. */
class CaptureCallbackHolder(private val executor: Executor, @JvmField val callback: CameraCaptureSession.CaptureCallback) :
    CameraCaptureSession.CaptureCallback() {
    /**
     * Kind 0x11; the total result is passed on unchanged.
     */
    override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) =
        executor.execute(DispatchRunnable(this, session, request, result, 0x11))

    /**
     * Kind 0x12, for a partial result.
     */
    override fun onCaptureProgressed(session: CameraCaptureSession, request: CaptureRequest, partialResult: CaptureResult) =
        executor.execute(DispatchRunnable(this, session, request, partialResult, 0x12))

    /**
     * Kind 0x13, carrying the failure in place of a result.
     */
    override fun onCaptureFailed(session: CameraCaptureSession, request: CaptureRequest, failure: CaptureFailure) =
        executor.execute(DispatchRunnable(this, session, request, failure, 0x13))
}
