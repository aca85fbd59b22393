package callbacks;

/**
 * Told of an update to two switches.
 */
public interface Callback {
    void update(boolean first, boolean second);
}
