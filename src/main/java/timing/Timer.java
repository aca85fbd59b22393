package timing;

import java.util.concurrent.Future;

/**
 * A timer and its pending tick; stop() cancels the tick.
 */
public final class Timer {
    public boolean running;
    public Future<?> pending;

    public void stop() {
        if (pending != null) {
            // false lets a tick that is already running finish; only a pending one is stopped.
            pending.cancel(false);
            pending = null;
        }
    }
}
