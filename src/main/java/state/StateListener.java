package state;

/**
 * Told of state changes, and asked whether a state is ready.
 */
public interface StateListener {
    /**
     * Called for each new state, with a flag the caller sets.
     */
    void onStateChanged(State state, boolean flag);

    boolean isReady(State state);
}
