package loading

/** One load and the data it fetched. */
class LoadTaskInfo(@JvmField val data: Any?)
