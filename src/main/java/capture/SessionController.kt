package capture

/** Controls the capture session it was given. */
class SessionController(@JvmField val session: CaptureSessionImpl)
