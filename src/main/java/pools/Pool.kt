package pools

import androidx.core.util.Pools

/** A pool of at most maxSize reusable objects: acquire hands one back or null, release keeps one. */
class Pool(maxSize: Int) : Pools.SimplePool<Any>(maxSize)
