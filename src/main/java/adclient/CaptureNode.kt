package adclient

/** The capture node: the current request, its readers and its input and output edges. */
class CaptureNode {
    /**
     * Every field is untyped, and null until something assigns it.
     */
    @JvmField var request: Any? = null
    @JvmField var plainReader: Any? = null
    @JvmField var inputEdge: Any? = null
    @JvmField var primaryReader: Any? = null
    @JvmField var secondaryReader: Any? = null
    @JvmField var outputEdge: Any? = null
}
