package app.video

import android.os.Handler
import android.os.Looper
import app.camera.SurfaceRequest
import app.cameraimpl.Timebase
import app.encoder.VideoEncoderSession
import app.recorder.RetrySource
import app.futures.Completer
import app.futures.Resolver

/** What a recording asks for: its video spec. */
class MediaSpec(@JvmField val videoSpec: Any?)

/** Takes the surface requests of [recorder]'s video output. */
class RecorderSurfaceHandler(@JvmField val recorder: Recorder) {
    /**
     * Its video setup: [done] once set up; else a retry ([retryCount] so far) sets up the request
     * ([config]) with its timebase ([surface]) again, posted on [source].
     */
    @JvmField var done = false
    @JvmField var retryCount = 0
    @JvmField var config: SurfaceRequest? = null
    @JvmField var surface: Timebase? = null
    /**
     * Retries are posted to the main thread's looper.
     */
    @JvmField var source = RetrySource(Handler(Looper.getMainLooper()), 1000)
}

/** Kind 0: hands [session] the completer of its released future; kind 1: of its ready-to-release future. */
class EncoderSessionTask(private val session: VideoEncoderSession, private val kind: Int) : Resolver {
    override fun attachCancellation(completer: Completer): Any {
        // Kind 0 gets the released completer; every other kind, not just 1, gets the
        // ready-to-release one.
        if (kind == 0) session.releasedCompleter = completer else session.readyToReleaseCompleter = completer
        // The label names the future's kind and the session by its toString.
        return if (kind == 0) "ReleasedFuture " + session else "ReadyToReleaseFuture " + session
    }
}

/** Told of a capture session's frames. */
interface CaptureCallback

/** Told of an audio stream's data. */
interface AudioStreamCallback
