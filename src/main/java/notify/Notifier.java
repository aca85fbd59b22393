package notify;

/**
 * Told of a switched state.
 */
public interface Notifier {
    /**
     * Called with the new state each time it switches.
     */
    void setState(boolean state);
}
