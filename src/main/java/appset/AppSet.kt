package appset

import tasks.PendingTask

/** Looks up the app set ID: a task of AppSetIdInfo. */
interface AppSetIdSource {
    /**
     * Once complete, the task's result is an AppSetIdInfo.
     */
    fun getAppSetIdInfo(): PendingTask
}

/** An app set ID and its scope (1: the app). */
class AppSetIdInfo(@JvmField val id: String, @JvmField val scope: Int)
