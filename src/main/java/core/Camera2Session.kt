package core

import android.graphics.PointF
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.MeteringRectangle
import android.util.Rational
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import compat.CameraCharacteristicsWrapper
import control.CameraControl
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture

/**
 * A camera's control: its capture-result callbacks, its session updates and the single requests
 * sent to the camera (kept, as the camera device is not here); [control] zooms it.
 */
class Camera2Session(@JvmField val characteristics: CameraCharacteristicsWrapper) {
    /**
     * Throws NullPointerException if the camera does not report its active array size.
     */
    @JvmField val control = CameraControl(this, CameraProperties(characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)!!))
    /**
     * Keeps insertion order; guard with the set's own lock, as addCallback and removeCallback do.
     */
    @JvmField val callbacks = LinkedHashSet<CaptureCallback>()
    @JvmField val requests = ArrayList<Map<CaptureRequest.Key<Int>, Int>>()
    private var lastUpdate = 0L

    /** Rebuilds the session's settings; the capture results made with them carry the id returned. */
    @Synchronized
    fun updateSession() = ++lastUpdate

    fun addCallback(callback: CaptureCallback) = synchronized(callbacks) { callbacks.add(callback) }

    /**
     * Accepts null, for a focus request that has no callback.
     */
    fun removeCallback(callback: CaptureCallback?) = synchronized(callbacks) { callbacks.remove(callback) }

    /**
     * Requests are kept in the order they were sent; guard with the list's own lock.
     */
    fun submit(request: Map<CaptureRequest.Key<Int>, Int>) = synchronized(requests) { requests.add(request) }

    /** The AF mode the camera has: [preferred], else continuous picture, else auto, else off. */
    fun resolveMode(preferred: Int): Int {
        // A camera that lists no AF modes is treated as having OFF only.
        val modes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES) ?: return CaptureRequest.CONTROL_AF_MODE_OFF
        // The preferred mode wins when available. For example, preferring AUTO on a camera
        // offering AUTO and CONTINUOUS_PICTURE gives AUTO.
        return listOf(preferred, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE, CaptureRequest.CONTROL_AF_MODE_AUTO)
            .firstOrNull { it in modes } ?: CaptureRequest.CONTROL_AF_MODE_OFF
    }
}

/** The zoom of a camera: the crop region of its sensor that a zoom ratio shows. */
class CameraProperties(private val sensorRect: Rect) {
    var cropRect = Rect(sensorRect)
        private set

    /** Crops the sensor to the centre 1/ratio of its width and height. */
    fun applyRatio(ratio: Float, completer: Completer<Any?>) {
        // For example, a 4000x3000 sensor at ratio 2 gives a 2000x1500 crop starting at (1000,
        // 750). Ratio 1 keeps the whole sensor.
        val width = (sensorRect.width() / ratio).toInt()
        val height = (sensorRect.height() / ratio).toInt()
        val left = sensorRect.left + (sensorRect.width() - width) / 2
        val top = sensorRect.top + (sensorRect.height() - height) / 2
        cropRect = Rect(left, top, left + width, top + height)
        // Completes only after cropRect is set, so waiters see the new crop.
        completer.set(null)
    }
}

/** A camera's zoom ratio as it is now. */
class ZoomState {
    /**
     * Starts at 1, the whole sensor.
     */
    var ratio = 1f
}

/**
 * Waits on the capture results of session update [sessionId] for [controller]'s focus; [afModeSet]
 * when the camera focuses in auto mode.
 */
class CaptureCallback(@JvmField val controller: MeteringController, @JvmField val afModeSet: Boolean, @JvmField val sessionId: Long)

/**
 * The end of a focus request numbered [sequence]: kind 0 its timeout (it ends unfocused), kind 1
 * its auto cancel (its regions are cleared). Stale once a later request has started.
 */
class TimeoutTask(private val kind: Int, private val sequence: Long, private val controller: MeteringController) : Runnable {
    override fun run() {
        // A task from an earlier request does nothing once timeoutSequence has moved on.
        if (sequence != controller.timeoutSequence) return
        if (kind == 0) {
            controller.focusSucceeded = false
            controller.focusCompleter?.set(false)
            // The completer is dropped after it is set, so no later path completes it a second
            // time.
            controller.focusCompleter = null
        } else {
            controller.afRects = MeteringController.RECTANGLE_TEMPLATE
            controller.aeRects = MeteringController.RECTANGLE_TEMPLATE
            controller.awbRects = MeteringController.RECTANGLE_TEMPLATE
            // Clears the regions and the focus callback, then rebuilds the session without them.
            controller.session.removeCallback(controller.focusCallback)
            controller.session.updateSession()
        }
    }
}

/** A camera's focus and metering: its regions, the focus request under way and its timeouts. */
class MeteringController(@JvmField val session: Camera2Session, @JvmField val scheduler: ScheduledExecutorService) {
    @JvmField var active = false
    /** The aspect ratio of the view that metering points are given on; null for the crop region's. */
    @JvmField var aspectRatio: Rational? = null
    @JvmField var focusCallback: CaptureCallback? = null
    @JvmField var exposureCallback: CaptureCallback? = null
    @JvmField var focusCompleter: Completer<Any?>? = null
    @JvmField var exposureCompleter: Completer<Any?>? = null
    @JvmField var autoCancelTask: ScheduledFuture<*>? = null
    @JvmField var timeoutTask: ScheduledFuture<*>? = null
    @JvmField var afRects = RECTANGLE_TEMPLATE
    @JvmField var aeRects = RECTANGLE_TEMPLATE
    @JvmField var awbRects = RECTANGLE_TEMPLATE
    @JvmField var focusPending = false
    @JvmField var focusCompleted = false
    @JvmField var focusSucceeded = false
    @JvmField var focusState = 0
    /**
     * A TimeoutTask acts only while its sequence equals this value.
     */
    @JvmField var timeoutSequence = 0L

    /**
     * The rectangles of the [crop] region that [points] (at most [maxRegions] of them, as fractions
     * of a view of [viewRatio]) meter, for [mode] (1 AF, 2 AE, 4 AWB); points off the view are skipped.
     */
    fun buildRegions(points: List<PointF>, maxRegions: Int, viewRatio: Rational, crop: Rect, mode: Int): List<MeteringRectangle> {
        val view = viewRatio.toFloat()
        val sensor = crop.width().toFloat() / crop.height()
        val rects = ArrayList<MeteringRectangle>()
        for (point in points) {
            // At most maxRegions rectangles are built; dropped points do not count toward the
            // limit.
            if (rects.size == maxRegions) break
            // Points outside 0 to 1 are dropped, not clamped.
            if (point.x !in 0f..1f || point.y !in 0f..1f) continue
            // A view wider than the crop region shows only the middle of its height, a narrower one
            // only the middle of its width.
            val x = if (view < sensor) (point.x - 0.5f) * view / sensor + 0.5f else point.x
            val y = if (view > sensor) (point.y - 0.5f) * sensor / view + 0.5f else point.y
            val centerX = crop.left + (x * crop.width()).toInt()
            val centerY = crop.top + (y * crop.height()).toInt()
            // For example, a 4000x3000 crop gives a 600x450 rectangle before clipping at the
            // crop's edges.
            val halfWidth = (POINT_SIZE * crop.width() / 2).toInt()
            val halfHeight = (POINT_SIZE * crop.height() / 2).toInt()
            val rect = Rect(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight)
            // intersect clips the rectangle to the crop and returns false, leaving it unchanged,
            // when there is no overlap. Both that case and an empty result are dropped.
            if (rect.intersect(crop) && !rect.isEmpty) rects.add(MeteringRectangle(rect, MeteringRectangle.METERING_WEIGHT_MAX))
        }
        return rects
    }

    /** Sends the camera an AF trigger, with auto exposure on when [overrideAeMode]. */
    fun startFocus(overrideAeMode: Boolean) {
        val request = hashMapOf(CaptureRequest.CONTROL_AF_TRIGGER to CaptureRequest.CONTROL_AF_TRIGGER_START)
        // AE is set to ON only when asked; otherwise the request carries no AE mode.
        if (overrideAeMode) request[CaptureRequest.CONTROL_AE_MODE] = CaptureRequest.CONTROL_AE_MODE_ON
        session.submit(request)
    }

    companion object {
        /**
         * An empty array means no metering regions; this one instance is shared by all the region
         * fields.
         */
        @JvmField val RECTANGLE_TEMPLATE = arrayOf<MeteringRectangle>()
        /** A metering point's size, as a fraction of the crop region's width and height. */
        const val POINT_SIZE = 0.15f
    }
}

/** A capture's screen flash task: [screenFlash] lights the screen before the capture. */
class ScreenFlashController(@JvmField val screenFlash: ScreenFlash)

/** Lights a window's screen at full brightness for a capture until [expirationTimeMillis], and tells its listener. */
class ScreenFlash(private val window: android.view.Window) {
    @JvmField var expirationTimeMillis = 0L

    fun apply(expirationTimeMillis: Long, listener: camera.ScreenFlashListener) {
        this.expirationTimeMillis = expirationTimeMillis
        // Reassigning the attributes applies the change; editing them in place alone does not.
        // Brightness 1 is the maximum.
        window.attributes = window.attributes.apply { screenBrightness = 1f }
        // The listener is told right after the brightness is set.
        listener.onCompleted()
    }
}
