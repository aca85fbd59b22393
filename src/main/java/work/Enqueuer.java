/*
 * Wraps one request in a singleton list and submits an enqueue operation to the manager's task
 * executor, logging a warning with the already-enqueued work ids instead when the operation
 * reports it was enqueued.
 */
package work;

import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

import runner.EnqueueRunnable;
import text.Strings;
import workimpl.DefaultWorkManager;
import workimpl.EnqueueOperation;

public abstract class Enqueuer {
    public final void enqueue(WorkRequest request) {
        List list = Collections.singletonList(request);
        // Only DefaultWorkManager subclasses work here; any other raises ClassCastException.
        DefaultWorkManager manager = (DefaultWorkManager) this;
        if (list.isEmpty()) {
            throw new IllegalArgumentException("enqueue needs at least one WorkRequest.");
        }
        EnqueueOperation operation = new EnqueueOperation(manager, list);
        if (!operation.enqueued) {
            EnqueueRunnable callback = new EnqueueRunnable(operation);
            manager.taskExecutor.execute(callback);
        } else {
            Logger2.getInstance().warn(EnqueueOperation.TAG, Strings.concat("Already enqueued work ids (", TextUtils.join(", ", operation.workIds), ")"));
        }
    }
}
