package imaging

import android.util.ArrayMap
import android.view.Surface
import camera.ImageFrame
import executors.SerialExecutor
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.function.Consumer

/** An image reader: its frames, their size and format, and its surface. */
interface ImageReaderSource {
    fun acquireLatestImage(): ImageFrame?

    fun acquireNextImage(): ImageFrame?

    fun close()

    fun getFormat(): Int

    fun dispose()

    /**
     * The listener is called on executor.
     */
    fun setListener(listener: ImageAvailableListener, executor: Executor)

    fun getHeight(): Int

    fun getSurface(): Surface?

    fun getWidth(): Int

    fun getmImageCount(): Int
}

/** Told when a reader has a new image. */
fun interface ImageAvailableListener {
    fun onImageAvailable(reader: ImageReaderSource)
}

/** Told of a value's new data, or of its error. */
interface StateObserver {
    fun onNewData(value: Any?)

    fun onError(error: Throwable)
}

/** A value that observers follow, each on its executor. */
interface StateObservable {
    fun addListener(executor: Executor, observer: StateObserver)

    fun cancelListener(observer: StateObserver)
}

/** Hands a live value's changes to [observer] on [executor] while [active]. */
class ObserverWrapper(private val executor: SerialExecutor, private val observer: StateObserver) : Consumer<Any?> {
    @JvmField
    val active = AtomicBoolean(true)

    override fun accept(value: Any?) {
        // Checked again on the executor, so a value queued before deactivation is dropped.
        if (active.get()) executor.execute { if (active.get()) observer.onNewData(value) }
    }
}

/** Tags by name, attached to an image. */
class TagBundle(@JvmField val map: Map<String, Any?>) {
    fun getTag(key: String) = map[key]

    companion object {
        @JvmField
        val EMPTY = TagBundle(ArrayMap())
    }
}

object MapWriter {
    @JvmStatic
    fun putInts(first: Int, map: HashMap<Any?, Any?>, firstKey: String, second: Int, secondKey: String) {
        // Existing values are replaced; if the keys are equal, the second value wins.
        map[firstKey] = first
        map[secondKey] = second
    }
}
