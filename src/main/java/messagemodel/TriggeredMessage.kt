package messagemodel

/** An in-app message and the event that triggered it. */
class TriggeredMessage(@JvmField val message: Any?, @JvmField val triggeringEvent: String?)
