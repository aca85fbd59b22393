package playcore

import android.content.Context

/** Items to borrow and give back. */
interface ObjectPool {
    /**
     * Items that are released come back for a later acquire to reuse.
     */
    fun acquire(): Any

    fun release(item: Any)
}

/** The application context that the review components are built on; [kind] tells which module holds it. */
class ContextHolder @JvmOverloads constructor(@JvmField val context: Context, @JvmField val kind: Int = 0)
