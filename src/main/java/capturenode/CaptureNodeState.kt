package capturenode

/** A capture node's request in progress and the bundle waiting on it. */
class CaptureNodeState {
    /**
     * Both fields start null: no request in progress, no bundle waiting.
     */
    @JvmField
    var currentRequest: Any? = null

    @JvmField
    var pendingBundle: Any? = null
}
