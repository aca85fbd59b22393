package app.measure;

/**
 * Told of the measurement service's events.
 */
public interface ServiceCallback {
}
