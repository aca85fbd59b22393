package trackers

/** A tracked state, such as a constraint's. */
class StateTracker(@JvmField var state: Any?)
