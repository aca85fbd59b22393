package tasks

import android.content.Context
import app.support.TaskHost

/** Runs a named task of its host on a thread of its own. */
class StartTaskThread(private val host: TaskHost, private val context: Context, private val name: String) : Thread() {
    /**
     * Runs on the new thread once start() is called, not in the constructor.
     */
    override fun run() = host.runTask(context, name)
}
