package app.support

import android.content.Context

/** Runs the tasks that are asked for by name. */
fun interface TaskHost {
    /**
     * A fun interface, so a lambda taking context and name serves.
     */
    fun runTask(context: Context, name: String)
}
