package scheduling;

import java.util.concurrent.Executor;

/**
 * Schedules the work for a key.
 */
public interface Scheduler {
    void schedule(Object key, boolean flag, boolean force);

    /** Where the scheduler runs the tasks it is handed: on the caller's thread unless it has its own. */
    default Executor getExecutor() {
        // Runs each task at once on the calling thread; override to run work elsewhere.
        return Runnable::run;
    }
}
