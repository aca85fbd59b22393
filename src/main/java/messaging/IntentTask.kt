package messaging

import android.content.Intent
import tasks.TaskResult

/** An intent handed to the messaging service; completion completes once the service is done with it. */
class IntentTask(@JvmField val intent: Intent) {
    /**
     * Made together with the task, so callers can wait on it before the service finishes.
     */
    @JvmField val completion = TaskResult()
}
