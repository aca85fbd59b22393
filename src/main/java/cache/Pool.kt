package cache

/** A pool of at most [maxSize] reused objects. */
class Pool(@JvmField val maxSize: Int)
