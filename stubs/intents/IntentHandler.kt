// Stand-in for Firebase Messaging's intent service (a remote messaging service, not rebuilt): it
// keeps the intents it handles; processIntent runs each on the executor and completes its task.
package intents

import android.content.Intent
import app.util.BackgroundTask
import java.util.concurrent.Executor
import tasks.PendingTask

class IntentHandler(private val executor: Executor) {
    @JvmField val handled = ArrayList<Intent>()

    fun handle(intent: Intent) {
        handled.add(intent)
    }

    fun processIntent(intent: Intent) = PendingTask().also { executor.execute(BackgroundTask(3, this, intent, it)) }
}
