package app.cameraimpl

typealias ObserverAdapter = imaging.ObserverWrapper

/** Told of an observed state's new value, or of its error. */
typealias StateObserver = imaging.StateObserver

/**
 * Kind 1: stores a decorated transport event (the scheduler's persisted events). Kind 8: hands the
 * completer of an encoder session's encoder future to the session.
 */
class BackendRecord(private val kind: Int, private val owner: Any?, private val first: Any?, private val second: Any?) :
    Runnable, app.futures.Resolver {
    /**
     * Kind is not checked: owner must be a TransEndpoint, and second is the decorated event.
     */
    override fun run() {
        (owner as app.scheduling.TransEndpoint).persisted.add(second)
    }

    /**
     * Kind is not checked here either; the completer goes to the session with the request and its
     * config.
     */
    override fun attachCancellation(completer: app.futures.Completer): Any {
        (owner as app.encoder.VideoEncoderSession).configureEncoder(first as app.camera.SurfaceRequest, second as app.codec.VideoEncoderConfig, completer)
        return "ConfigureEncoderFuture"
    }
}

/** Which clock frame timestamps use. */
enum class Timebase { UPTIME, REALTIME }

/** Builds a capture session's config: its capture request's callbacks and the repeating ones. */
class SessionConfigBuilder {
    @JvmField val captureBuilder = CaptureBuilder()
    @JvmField val repeatingCallbacks: MutableList<Any?> = ArrayList()

    class CaptureBuilder {
        @JvmField val callbacks: MutableList<Any?> = ArrayList()
    }
}
