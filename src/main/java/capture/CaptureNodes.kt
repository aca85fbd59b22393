package capture

import adclient.CaptureNode
import android.hardware.camera2.CameraCharacteristics
import camcore.SafeImageReader
import processing.Edge
import java.util.concurrent.Executor

/** The capture node's output: where requests and errors go, and the formats made. */
class OutputEdge(
    @JvmField val requestEdge: Edge,
    @JvmField val errorEdge: Edge,
    @JvmField val inputFormat: Int,
    @JvmField val formats: List<Int>,
)

/** Turns captured images into results, one stage after another, on executor. */
class ProcessingNode(@JvmField val executor: Executor, @JvmField val characteristics: CameraCharacteristics) {
    @JvmField var input: OutputEdge? = null
    /** The device quirks the stages allow for: none known here. */
    @JvmField val quirks: Any? = null
    /** Whether every input goes through the YUV stage. */
    @JvmField val forceYuv = false
    /**
     * The stages start null and hold nothing until they are assigned.
     */
    @JvmField var inputStage: Any? = null
    @JvmField var imageStage: Any? = null
    @JvmField var bitmapStage: Any? = null
    @JvmField var cropStage: Any? = null
    @JvmField var diskStage: Any? = null
    @JvmField var encodeStage: Any? = null
    @JvmField var resultStage: Any? = null
    @JvmField var yuvStage: Any? = null
}

/** The capture node's listener on a camera edge: 0 physical camera, 1 virtual, 2 secondary. */
class NodeCallback(@JvmField val node: CaptureNode, @JvmField val kind: Int)

/** The processing node's listener on its input: 0 requests, 1 errors. */
class NodeListener(@JvmField val node: ProcessingNode, @JvmField val kind: Int)

/** Frees a reader once its surface has ended: 0 primary, 1 postview (no reader), 2 secondary. */
class CloseListener(private val reader: SafeImageReader?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        // A null reader, as for the postview kind, makes this a no-op.
        reader?.safeClose()
    }
}
