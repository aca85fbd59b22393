package app.tasks

import app.adapter.ListenerRef

/** Watches image requests: the listeners still waiting, by reference. */
class RequestMonitor {
    /**
     * Starts empty and keeps the order in which refs are added.
     */
    @JvmField
    val listenerRefs: MutableList<ListenerRef> = ArrayList()
}

/** Told when an image request is done. */
interface RequestListener

/** The token of a scheduled transport event. */
class ScheduleToken
