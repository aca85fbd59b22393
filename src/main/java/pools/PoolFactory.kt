package pools

import androidx.lifecycle.S_2
import playcore.ObjectPool

object PoolFactory {
    /** A pool that keeps up to [size] released items and makes new ones with [factory] when empty. */
    @JvmStatic
    fun threadSafe(size: Int, factory: S_2): ObjectPool = object : ObjectPool {
        private val items = ArrayDeque<Any>()

        @Synchronized
        override fun acquire(): Any = items.removeLastOrNull() ?: factory.create()

        @Synchronized
        override fun release(item: Any) {
            // Once size items are held, further releases are dropped; size 0 keeps none.
            if (items.size < size) items.addLast(item)
        }
    }
}
