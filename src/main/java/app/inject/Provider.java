package app.inject;

/**
 * Supplies one injected value; each call may build it anew.
 */
public interface Provider {
    /**
     * Callers should not assume two calls return the same object.
     */
    Object get();
}
