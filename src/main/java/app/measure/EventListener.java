package app.measure;

/**
 * Listener a ResultHolder ties to its key.
 */
public interface EventListener {
}
