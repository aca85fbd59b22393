package tracking;

import timing.Timer;

/**
 * Tracks time spent: whether it is active or paused, the time so far and its timer.
 */
public final class Tracker {
    /**
     * final: a tracker keeps one timer for its whole life.
     */
    public final Timer timer;
    public boolean active;
    public boolean paused;
    public long elapsed;

    public Tracker(Timer timer) {
        this.timer = timer;
    }
}
