/*
 * Collects events posted from any thread and hands them to every listener when flush runs. post
 * and poll share the instance lock, and the listener list is copy-on-write.
 */
package listeners;

import java.util.ArrayDeque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners and the events posted for them; flush() hands each queued event, in order, to every
 * listener.
 */
public final class Queue {
    public interface Listener {
        void onEvent(int eventId, Object event);
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final ArrayDeque<Object[]> queued = new ArrayDeque<>();

    public void add(Listener listener) {
        listeners.add(listener);
    }

    public synchronized void post(int eventId, Object event) {
        queued.add(new Object[] {eventId, event});
    }

    public void flush() {
        Object[] next;
        // The lock is held only for each poll, not while listeners run, so an event posted by a
        // listener is delivered later in this same flush.
        while ((next = poll()) != null) {
            for (Listener listener : listeners) {
                listener.onEvent((Integer) next[0], next[1]);
            }
        }
    }

    private synchronized Object[] poll() {
        return queued.poll();
    }
}
