package mediautil

import android.os.Build
import android.util.Log
import java.util.concurrent.ThreadFactory

object Assertions {
    /**
     * This is read once, when the object is first used.
     */
    @JvmField
    val SDK_VERSION = Build.VERSION.SDK_INT

    /** A track type's name for logs. */
    @JvmStatic
    fun trackTypeName(trackType: Int) = when (trackType) {
        1 -> "audio"
        2 -> "video"
        3 -> "text"
        4 -> "image"
        // 5 is named here, but TrackTypes.fromMimeType never gives 5.
        5 -> "metadata"
        else -> "?"
    }
}

object MediaLog {
    @JvmStatic
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }
}

/** Makes the threads of one pool, all under one name and at one priority. */
class NamedThreadFactory(private val name: String, private val priority: Int) : ThreadFactory {
    /**
     * Every thread of the pool gets the same name, so logs can't tell them apart by name.
     */
    override fun newThread(runnable: Runnable) = Thread(runnable, name).also { it.priority = priority }
}
