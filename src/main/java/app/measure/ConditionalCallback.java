package app.measure;

/**
 * Given the events that its filter picks.
 */
public interface ConditionalCallback {
}
