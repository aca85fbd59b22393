package listeners

/** What a listener was registered for: the location it listens at. */
class ListenerScope(@JvmField val path: String)
