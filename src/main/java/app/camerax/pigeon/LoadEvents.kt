package app.camerax.pigeon

/** Tells the listeners of a media source about its loads. */
class EventDispatcher

/** A listener that keeps the data of the last load it was told about. */
class TaskListener {
    /**
     * Overwritten by each load, so data from earlier loads is lost.
     */
    @JvmField
    var taskData: Any? = null
}
