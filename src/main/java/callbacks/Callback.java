package callbacks;

/**
 * Told of an update to two switches.
 */
public interface Callback {
    /**
     * A no-op by default, so implementers override it only when they need it.
     */
    default void update(boolean first, boolean second) {
    }
}
