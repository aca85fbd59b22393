package scheduling;

/**
 * Schedules the work for a key.
 */
public interface Scheduler {
    void schedule(Object key, boolean flag, boolean force);
}
